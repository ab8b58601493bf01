package com.prilevik.railwaysuntold.contraption;

import com.simibubi.create.Create;
import com.simibubi.create.content.trains.entity.Carriage;
import com.simibubi.create.content.trains.entity.CarriageContraptionEntity;
import com.simibubi.create.content.trains.entity.Train;
import com.prilevik.railwaysuntold.blocks.core.CruiseControlRemoteItem;

import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Manages cruise control state for all active trains
 */
public class CruiseControlManager {

    // Store cruise control state per train
    private static final Map<UUID, Double> activeCruises = new ConcurrentHashMap<>();

    // Track stop-when-off-train status per train (trainId -> player UUID)
    private static final Map<UUID, UUID> stopWhenOffTrainTracking = new ConcurrentHashMap<>();

    /**
     * Engage cruise control for a train at specified speed
     */
    public static void engage(Train train, double targetSpeed) {
        // Engaging again overwrites the previous speed. Stop-when-off-train tracking is registered
        // separately.
        activeCruises.put(train.id, targetSpeed);
    }

    /**
     * Disengage cruise control for a train
     */
    public static void disengage(UUID trainId) {
        // The tracking is dropped as well, so a later engage does not inherit a stale player.
        activeCruises.remove(trainId);
        stopWhenOffTrainTracking.remove(trainId);
    }

    /**
     * Check if cruise control is active for a train
     */
    public static boolean isEngaged(UUID trainId) {
        return activeCruises.containsKey(trainId);
    }

    /**
     * Register a player for stop-when-off-train tracking on a cruise.
     */
    public static void registerStopWhenOffTrain(UUID trainId, UUID playerUUID) {
        stopWhenOffTrainTracking.put(trainId, playerUUID);
    }

    /**
     * Unregister stop-when-off-train tracking for a train.
     */
    public static void unregisterStopWhenOffTrain(UUID trainId) {
        stopWhenOffTrainTracking.remove(trainId);
    }

    /**
     * Clear all cruise state
     */
    public static void clearAll() {
        activeCruises.clear();
        stopWhenOffTrainTracking.clear();
    }

    /**
     * Process cruise control for all active trains
     */
    public static void tick(MinecraftServer server) {
        // While the railway data is unavailable, the whole tick is skipped and the stored cruises
        // are kept for later.
        if (Create.RAILWAYS == null || Create.RAILWAYS.trains == null) {
            return;
        }

        // Process all active cruises
        Iterator<Map.Entry<UUID, Double>> iterator = activeCruises.entrySet().iterator();
        // Because this is a ConcurrentHashMap, removing through the iterator, or engaging and
        // disengaging from elsewhere during the loop, does not throw
        // ConcurrentModificationException.
        while (iterator.hasNext()) {
            Map.Entry<UUID, Double> entry = iterator.next();
            UUID trainId = entry.getKey();
            Train train = Create.RAILWAYS.trains.get(trainId);

            // Train no longer exists
            if (train == null) {
                iterator.remove();
                stopWhenOffTrainTracking.remove(trainId);
                continue;
            }

            double targetSpeed = entry.getValue();

            // Manual speed control
            train.targetSpeed = targetSpeed;
            // The target speed and manual control are reapplied on every tick while the cruise
            // stays engaged.
            train.manualTick = true;
            train.approachTargetSpeed(1);
        }

        // Process stop-when-off-train checks
        if (!stopWhenOffTrainTracking.isEmpty()) {
            tickStopWhenOffTrain(server);
        }
    }

    /**
     * Check if tracked players are still on their train.
     * If a player has disconnected or is no longer within 2 blocks of any carriage, stop the train.
     */
    private static void tickStopWhenOffTrain(MinecraftServer server) {
        Iterator<Map.Entry<UUID, UUID>> iterator = stopWhenOffTrainTracking.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, UUID> entry = iterator.next();
            UUID trainId = entry.getKey();
            UUID playerUUID = entry.getValue();

            // Cruise already ended for another reason
            if (!activeCruises.containsKey(trainId)) {
                iterator.remove();
                continue;
            }

            Train train = Create.RAILWAYS.trains.get(trainId);
            if (train == null) {
                iterator.remove();
                activeCruises.remove(trainId);
                continue;
            }

            ServerPlayer player = server.getPlayerList().getPlayer(playerUUID);
            // Removing the cruise before zeroing targetSpeed stops the next tick from restoring
            // the speed. No player object exists here, so the remote's state is not reset.
            if (player == null) {
                // Player disconnected → stop train
                iterator.remove();
                activeCruises.remove(trainId);
                train.targetSpeed = 0D;
                continue;
            }

            // Check distance to any carriage
            if (!isPlayerOnTrain(player, train)) {
                iterator.remove();
                activeCruises.remove(trainId);
                train.targetSpeed = 0D;

                // Reset the remote's active state and show message
                CruiseControlRemoteItem.updateRemoteActiveState(player, trainId, false);
                player.displayClientMessage(Component.translatable("message.railwaysuntold.cruise_control_remote.off_train"), true);
            }
        }
    }

    /**
     * Check if a player is standing on/near any carriage of the given train.
     */
    private static boolean isPlayerOnTrain(ServerPlayer player, Train train) {
        for (Carriage carriage : train.carriages) {
            CarriageContraptionEntity entity = carriage.anyAvailableEntity();
            if (entity == null) continue;
            // The box is grown by 2 blocks on every side and tested against the player's position
            // point. Carriages with no available entity are skipped. If none has an entity, the
            // player counts as off the train and the train stops.
            if (entity.getBoundingBox().inflate(2.0).contains(player.position())) {
                return true;
            }
        }
        return false;
    }
}
