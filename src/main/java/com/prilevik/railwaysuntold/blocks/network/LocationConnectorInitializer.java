package com.prilevik.railwaysuntold.blocks.network;

import com.prilevik.railwaysuntold.blocks.core.TrackLocationConnectorBlock;
import com.prilevik.railwaysuntold.blocks.data.TargetLocationData;
import com.prilevik.railwaysuntold.config.RailwaysUntoldConfig;
import com.prilevik.railwaysuntold.worldgen.head.TrackExpansionHead;
import com.prilevik.railwaysuntold.worldgen.placement.TrackExpansionOrchestrator;
import com.prilevik.railwaysuntold.worldgen.placement.TrackPlacementSavedData;
import com.prilevik.railwaysuntold.worldgen.placement.TrackPlacerRegistry;
import com.prilevik.railwaysuntold.worldgen.placement.placer.StartingTrainPlacer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * Shared initialization logic for the TrackLocationConnector block.
 */
public class LocationConnectorInitializer {

    /**
     * Every initialization uses the default config, so no per-level or per-world settings reach
     * the orchestrator built below.
     */
    private static RailwaysUntoldConfig getConfig() {
        return RailwaysUntoldConfig.getDefault();
    }

    /**
     * Result of connector initialization.
     */
    public record InitializationResult(boolean success, Component message, TrackExpansionHead head) {
        /**
         * A failed result always carries a null head, so callers must check success() before
         * reading head().
         */
        public static InitializationResult failure(Component message) {
            return new InitializationResult(false, message, null);
        }

        public static InitializationResult success(Component message, TrackExpansionHead head) {
            return new InitializationResult(true, message, head);
        }
    }

    /**
     * Attempts to initialize the track location connector.
     * Creates the starting train and track, and queues a head to go to the target.
     *
     * @param player The player initiating the action
     * @param blockPos The position of the TrackLocationConnector block
     * @return Result containing success status, message, and head (if successful)
     */
    public static InitializationResult initialize(ServerPlayer player, BlockPos blockPos) {
        // The block position comes from a client packet, so every check below runs before the
        // world is changed.
        ServerLevel level = player.serverLevel();

        // Validate overworld
        if (level.dimension() != Level.OVERWORLD) {
            return InitializationResult.failure(
                Component.translatable("message.railwaysuntold.overworld_only")
            );
        }

        // Get target
        BlockPos target = TargetLocationData.getTarget(player.getUUID());
        // The target is left in place on every failure path and is cleared only after a head
        // exists, so the player can retry without setting it again.
        if (target == null) {
            return InitializationResult.failure(
                Component.translatable("message.railwaysuntold.no_target")
            );
        }

        // Validate connector is loaded and within the player's reach
        if (!level.isLoaded(blockPos) || !player.canInteractWithBlock(blockPos, 4.0)) {
            return InitializationResult.failure(
                Component.translatable("message.railwaysuntold.connector_not_found")
            );
        }

        // Validate connector still exists
        Block block = level.getBlockState(blockPos).getBlock();
        // This runs after the isLoaded check, so reading the block state cannot force-load a chunk
        // at an arbitrary requested position.
        if (!(block instanceof TrackLocationConnectorBlock)) {
            return InitializationResult.failure(
                Component.translatable("message.railwaysuntold.connector_not_found")
            );
        }

        // Calculate track direction
        Direction trackDirection = calculateTrackDirection(blockPos, target);

        // Remove the block
        level.setBlock(blockPos, Blocks.AIR.defaultBlockState(), 3);

        // Place the starting track
        StartingTrainPlacer.placeInitialTrack(level, blockPos, trackDirection);

        // Get or create the orchestrator
        TrackPlacementSavedData data = TrackPlacementSavedData.get(level);
        // The connector block is already air and the initial track is placed by this point, so the
        // head starts from that position.
        TrackExpansionOrchestrator orchestrator = TrackPlacerRegistry.get(level);

        // Only the first connector in a level builds and registers the orchestrator. markInitiated
        // records the first direction only once, and later connectors reuse the existing
        // orchestrator with its original direction.
        if (orchestrator == null) {
            if (!data.isInitiated()) {
                data.markInitiated(trackDirection);
            }
            orchestrator = new TrackExpansionOrchestrator(level, getConfig(), trackDirection, data, level.getSharedSpawnPos());
            TrackPlacerRegistry.register(level, orchestrator);
        }

        // Create a targeted head that will go directly to the target location
        TrackExpansionHead head = orchestrator.getHeadManager().createTargetedHead(
            blockPos, target, trackDirection, level);

        // Save state
        orchestrator.getHeadManager().saveState(data);

        // Trigger placement
        orchestrator.triggerExpansion(head);

        // Clear target
        TargetLocationData.clearTarget(player.getUUID());

        // The stored target is already cleared, but the local copy still supplies the coordinates
        // for the message.
        Component successMessage = Component.translatable(
            "message.railwaysuntold.head_created",
            head.getHeadNumber(),
            target.getX(),
            target.getY(),
            target.getZ()
        );

        return InitializationResult.success(successMessage, head);
    }

    /**
     * Calculate the direction from pos to target (horizontal plane).
     */
    private static Direction calculateTrackDirection(BlockPos pos, BlockPos target) {
        int dx = target.getX() - pos.getX();
        int dz = target.getZ() - pos.getZ();

        // Only the dominant axis matters and the sign is ignored, with ties going to X. For
        // example, dx=5, dz=-5 gives EAST, and dx=2, dz=-7 gives NORTH.
        if (Math.abs(dx) >= Math.abs(dz)) {
            return Direction.EAST;  // Track runs along X axis
        } else {
            return Direction.NORTH;  // Track runs along Z axis
        }
    }
}
