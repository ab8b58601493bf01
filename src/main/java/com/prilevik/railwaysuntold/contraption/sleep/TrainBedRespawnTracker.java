/*
 * Keeps, per player, a bed inside a train carriage as the train's id, the carriage's position in
 * that train's carriage list and the bed's block position local to the contraption, saved in the
 * level's data storage. ContraptionSleepEventHandler fetches it for the overworld and drops a
 * player's binding on an unforced spawn change. Each tick() call advances a counter; every
 * twentieth call walks the bindings for online players, resolves them through Create's railway
 * train registry, removes bindings whose train, carriage or bed is gone, and sets the respawn
 * point to the bed's current world position.
 */
package com.prilevik.railwaysuntold.contraption.sleep;

import com.simibubi.create.Create;
import com.simibubi.create.content.contraptions.AbstractContraptionEntity;
import com.simibubi.create.content.trains.entity.Carriage;
import com.simibubi.create.content.trains.entity.CarriageContraptionEntity;
import com.simibubi.create.content.trains.entity.Train;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.phys.Vec3;

/**
 * Kinematic bed binding store. Stores train UUID + carriage index + local bed position.
 * Periodically moves each online bound player's respawn point to the bed's current world location.
 */
public class TrainBedRespawnTracker extends SavedData {

    private static final String DATA_NAME = "railwaysuntold_train_bed_respawns";
    /**
     * One call per server tick makes this once a second.
     */
    private static final int UPDATE_INTERVAL_TICKS = 20;

    /**
     * The carriage is found by position, so a reordered or shortened train resolves to another
     * carriage or drops the binding.
     */
    public record TrainBedBinding(UUID trainId, int carriageIndex, BlockPos localBedPos) {}

    /**
     * Keyed by player UUID, so binding again replaces the earlier bed.
     */
    private final Map<UUID, TrainBedBinding> bindings = new HashMap<>();
    private final ServerLevel level;
    /**
     * Not saved; starts at 0 after each load.
     */
    private int tickCounter = 0;

    public TrainBedRespawnTracker(ServerLevel level) {
        this.level = level;
    }

    public TrainBedRespawnTracker(ServerLevel level, CompoundTag tag) {
        this.level = level;
        load(tag);
    }

    /**
     * computeIfAbsent returns the cached tracker or builds one, reading saved data stored under
     * DATA_NAME when it exists; each level has its own storage, so other levels give separate
     * trackers.
     */
    public static TrainBedRespawnTracker get(ServerLevel level) {
        return level.getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(
                        () -> new TrainBedRespawnTracker(level),
                        (tag, provider) -> new TrainBedRespawnTracker(level, tag)
                ),
                DATA_NAME
        );
    }

    /**
     * Returns without binding for non-carriage contraptions, a carriage with no train, or one
     * missing from its train's list.
     */
    public void bindPlayerToTrainBed(ServerPlayer player, AbstractContraptionEntity contraptionEntity, BlockPos localBedPos) {
        if (!(contraptionEntity instanceof CarriageContraptionEntity carriageEntity)) {
            return;
        }

        Carriage carriage = carriageEntity.getCarriage();
        if (carriage == null || carriage.train == null) {
            return;
        }

        Train train = carriage.train;
        int carriageIndex = train.carriages.indexOf(carriage);
        if (carriageIndex == -1) {
            return;
        }

        bindings.put(player.getUUID(), new TrainBedBinding(train.id, carriageIndex, localBedPos));
        setDirty();
    }

    public void removeBinding(UUID playerId) {
        // Marks dirty only if an entry was actually removed.
        if (bindings.remove(playerId) != null) {
            setDirty();
        }
    }

    public boolean hasBinding(UUID playerId) {
        return bindings.containsKey(playerId);
    }

    public void tick() {
        // Pre-increment: calls 1 to 19 return early, the 20th resets to 0 and runs.
        if (++tickCounter < UPDATE_INTERVAL_TICKS) return;
        tickCounter = 0;

        if (bindings.isEmpty()) return;
        if (Create.RAILWAYS == null || Create.RAILWAYS.trains == null) return;

        // An explicit iterator lets stale bindings be removed mid-loop without a
        // ConcurrentModificationException.
        var it = bindings.entrySet().iterator();
        while (it.hasNext()) {
            var entry = it.next();
            UUID playerId = entry.getKey();
            TrainBedBinding binding = entry.getValue();

            ServerPlayer player = level.getServer().getPlayerList().getPlayer(playerId);
            // Offline players' bindings are kept and checked once they are online.
            if (player == null) continue;

            Train train = Create.RAILWAYS.trains.get(binding.trainId());
            if (train == null) {
                it.remove();
                setDirty();
                continue;
            }

            // For example, index 3 in a three-carriage train, whose indices run 0 to 2.
            if (binding.carriageIndex() < 0 || binding.carriageIndex() >= train.carriages.size()) {
                it.remove();
                setDirty();
                continue;
            }

            Carriage carriage = train.carriages.get(binding.carriageIndex());
            CarriageContraptionEntity anyEntity = carriage.anyAvailableEntity();
            // With no loaded entity the binding stays and is retried next pass.
            if (anyEntity == null) continue;

            // Bed no longer exists at the binding position
            if (!anyEntity.getContraption().getBlocks().containsKey(binding.localBedPos())) {
                it.remove();
                setDirty();
                continue;
            }

            // Convert local bed position to world coordinates
            Vec3 worldPos = anyEntity.toGlobalVector(
                    Vec3.atBottomCenterOf(binding.localBedPos()),
                    0.0f
            );
            // atBottomCenterOf adds 0.5 to x and z, so containing floors back to the block the
            // bed's center lies in after rotation and movement.
            BlockPos globalBedPos = BlockPos.containing(worldPos);

            // forced is true here. ContraptionSleepEventHandler keeps bindings on forced spawn
            // changes and removes them on unforced ones. No chat message is sent.
            // The dimension is the carriage's, which changes when the train goes through a portal.
            player.setRespawnPosition(
                    anyEntity.level().dimension(),
                    globalBedPos,
                    0f,
                    true,
                    false
            );
        }
    }

    /**
     * BlockPos.of unpacks the long written by asLong in save.
     */
    private void load(CompoundTag tag) {
        // Entries of any type other than a compound are not read.
        ListTag list = tag.getList("bindings", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag bindingTag = list.getCompound(i);
            UUID playerId = bindingTag.getUUID("player");
            UUID trainId = bindingTag.getUUID("train");
            int carriageIndex = bindingTag.getInt("carriage");
            BlockPos localBedPos = BlockPos.of(bindingTag.getLong("bedPos"));

            bindings.put(playerId, new TrainBedBinding(trainId, carriageIndex, localBedPos));
        }
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider provider) {
        // Writes one compound per binding with the keys load reads.
        ListTag list = new ListTag();
        for (var entry : bindings.entrySet()) {
            CompoundTag bindingTag = new CompoundTag();
            bindingTag.putUUID("player", entry.getKey());
            bindingTag.putUUID("train", entry.getValue().trainId());
            bindingTag.putInt("carriage", entry.getValue().carriageIndex());
            bindingTag.putLong("bedPos", entry.getValue().localBedPos().asLong());
            list.add(bindingTag);
        }
        tag.put("bindings", list);
        return tag;
    }
}
