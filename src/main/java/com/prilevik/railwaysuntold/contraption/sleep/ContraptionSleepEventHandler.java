package com.prilevik.railwaysuntold.contraption.sleep;

import com.simibubi.create.content.contraptions.AbstractContraptionEntity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.CanContinueSleepingEvent;
import net.neoforged.neoforge.event.entity.player.CanPlayerSleepEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerSetSpawnEvent;

/**
 * Handles player sleep events to allow sleeping on moving train contraptions.
 */
@EventBusSubscriber(modid = "railwaysuntold")
public class ContraptionSleepEventHandler {

    /**
     * Called when the game checks if a player can sleep.
     * Clears the problem if the player is sleeping on a contraption.
     */
    @SubscribeEvent
    public static void onCanPlayerSleep(CanPlayerSleepEvent event) {
        // Only players registered in ContraptionSleepManager have the problem cleared; everyone
        // else keeps the result of the normal sleep check.
        if (ContraptionSleepManager.isSleepingOnContraption(event.getEntity())) {
            // Mark as no problem - allows sleep to proceed
            event.setProblem(null);
        }
    }

    /**
     * Called every tick to check if the player should continue sleeping.
     * We keep them sleeping as long as they're on a contraption.
     */
    @SubscribeEvent
    public static void onCanContinueSleeping(CanContinueSleepingEvent event) {
        if (!ContraptionSleepManager.isSleepingOnContraption(event.getEntity())) {
            return;
        }

        // Check if contraption is still valid
        ContraptionSleepManager.ContraptionSleepData data =
                ContraptionSleepManager.getSleepData(event.getEntity().getUUID());
        // A missing entry or a dead contraption entity ends the sleep. The manager entry is not
        // removed here.
        if (data == null || !data.contraptionEntity().isAlive()) {
            event.setContinueSleeping(false);
            return;
        }

        // Keep the player sleeping
        event.setContinueSleeping(true);

        // Ensure they stay in place
        event.getEntity().setDeltaMovement(0, 0, 0);
        // Resetting fall distance every tick means the train's movement, including drops, is never
        // counted as falling while the player sleeps.
        event.getEntity().fallDistance = 0;

        // Update position to follow contraption (sub-block accurate)
        AbstractContraptionEntity contraption = data.contraptionEntity();
        // The bed's local bottom centre is mapped to world space each tick, with partial tick 0.
        // The extra 0.1 on Y lifts the player just above the bed's base.
        Vec3 worldPos = contraption.toGlobalVector(
                Vec3.atBottomCenterOf(data.localBedPos()),
                0.0f
        );
        // Sub-block position for smooth sleeping
        event.getEntity().setPos(worldPos.x, worldPos.y + 0.1, worldPos.z);
    }

    /**
     * Clean up sleep data when player disconnects.
     */
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Logging out drops the player's entry, so no contraption reference outlives the player's
        // session.
        ContraptionSleepManager.stopSleeping(event.getEntity());
    }

    /**
     * Handle bed spawn points. Forced spawn changes are respected;
     * regular spawn changes clear train bed bindings so respawn works normally.
     */
    @SubscribeEvent
    public static void onPlayerSetSpawn(PlayerSetSpawnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        // Don't override while sleeping on a contraption
        if (ContraptionSleepManager.isSleepingOnContraption(player)) {
            // While the player sleeps on a contraption, spawn changes leave the train bed binding
            // alone.
            return;
        }

        // Forced spawns are respected
        if (event.isForced()) {
            return;
        }

        // Regular spawn change — clear any train bed binding so respawn works normally
        ServerLevel serverLevel = player.server.overworld();
        // The tracker is always read from the overworld's data storage, whatever dimension the
        // player is in. Any other caller has to use the same level to see the same bindings.
        TrainBedRespawnTracker tracker = TrainBedRespawnTracker.get(serverLevel);
        if (tracker != null && tracker.hasBinding(player.getUUID())) {
            tracker.removeBinding(player.getUUID());
        }
    }
}
