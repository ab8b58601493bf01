/*
 * Acts as a one-shot block that starts track generation where it is placed. On the server in the
 * overworld, it works out a track axis from the placer's facing and hands setup to the server
 * executor. Setup removes the block, lays the starting track, then adds starting heads to the
 * level's registered orchestrator. If no orchestrator is registered yet, it creates and registers
 * one. Head state is saved before every new head is told to expand. Placement in any other
 * dimension removes the block and tells a player placer why.
 */
package com.prilevik.railwaysuntold.blocks.core;

import com.prilevik.railwaysuntold.config.RailwaysUntoldConfig;
import com.prilevik.railwaysuntold.worldgen.head.TrackExpansionHead;
import com.prilevik.railwaysuntold.worldgen.placement.TrackExpansionOrchestrator;
import com.prilevik.railwaysuntold.worldgen.placement.TrackPlacementSavedData;
import com.prilevik.railwaysuntold.worldgen.placement.TrackPlacerRegistry;
import com.prilevik.railwaysuntold.worldgen.placement.placer.StartingTrainPlacer;
import com.prilevik.railwaysuntold.worldgen.village.VillageAssignmentTracker;
import com.prilevik.railwaysuntold.worldgen.village.VillageTargetingSavedData;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class TrackGeneratorBlock extends Block {

    /**
     * Reads the default config on every call, so each use sees whatever getDefault returns at that
     * moment.
     */
    private static RailwaysUntoldConfig getConfig() {
        return RailwaysUntoldConfig.getDefault();
    }

    public TrackGeneratorBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // Track generation runs only on the server; the client does nothing.
        if (level.isClientSide()) {
            return;
        }

        ServerLevel serverLevel = (ServerLevel) level;

        if (serverLevel.dimension() != Level.OVERWORLD) {
            // Flag 3 notifies neighbours and sends the change to clients, so the block vanishes
            // visibly.
            serverLevel.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
            if (placer instanceof ServerPlayer player) {
                player.sendSystemMessage(
                        Component.translatable("message.railwaysuntold.overworld_only")
                );
            }
            return;
        }

        // A placement with no placer falls back to NORTH.
        Direction playerFacing = placer != null ? placer.getDirection() : Direction.NORTH;
        Direction trackDirection = getTrackDirection(playerFacing);
        serverLevel.getServer().execute(() -> initializeTrackNetwork(serverLevel, pos, trackDirection));
    }

    private Direction getTrackDirection(Direction playerFacing) {
        // Collapses facing to one axis, for example a placer facing WEST gives EAST and one facing
        // SOUTH gives NORTH.
        return switch (playerFacing) {
            case EAST, WEST -> Direction.EAST;
            case NORTH, SOUTH -> Direction.NORTH;
            default -> Direction.NORTH;
        };
    }

    private void initializeTrackNetwork(ServerLevel level, BlockPos pos, Direction trackDirection) {
        // The generator removes itself, so it never stays in the world after setup.
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);

        placeInitialTrack(level, pos, trackDirection);

        TrackPlacementSavedData savedData = TrackPlacementSavedData.get(level);
        TrackExpansionOrchestrator orchestrator = TrackPlacerRegistry.get(level);
        VillageAssignmentTracker villageTracker = VillageTargetingSavedData.get(level).getAssignmentTracker();

        List<TrackExpansionHead> newHeads;

        // A registered orchestrator only gets new starting heads from this position, and only
        // those returned heads are expanded below.
        if (orchestrator != null) {
            newHeads = orchestrator.getHeadManager().createNewStartingHeads(pos, trackDirection, level, getConfig(), villageTracker);
        } else {
            // The initiated mark and its direction are recorded only the first time.
            if (!savedData.isInitiated()) {
                savedData.markInitiated(trackDirection);
            }

            orchestrator = new TrackExpansionOrchestrator(level, getConfig(), trackDirection, savedData, level.getSharedSpawnPos());
            orchestrator.getHeadManager().initializeHeads(pos, trackDirection, level, getConfig(), villageTracker);
            // A fresh orchestrator's active heads are exactly the ones just initialized.
            newHeads = orchestrator.getHeadManager().getActiveHeads();
            // Registering means the next generator placed in this level takes the first branch.
            TrackPlacerRegistry.register(level, orchestrator);
        }

        // Saves head state before any expansion starts.
        orchestrator.getHeadManager().saveState(savedData);

        for (TrackExpansionHead head : newHeads) {
            orchestrator.triggerExpansion(head);
        }
    }

    private void placeInitialTrack(ServerLevel level, BlockPos pos, Direction direction) {
        StartingTrainPlacer.placeInitialTrack(level, pos, direction);
    }
}
