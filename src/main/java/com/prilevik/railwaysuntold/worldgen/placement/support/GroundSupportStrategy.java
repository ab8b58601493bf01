/*
 * Places vertical support pillars under track girders during world generation, each topped with a
 * cap girder, and decides where along a track a pillar is due. SupportCounter is fed one track
 * sample at a time and answers true when the girder footprint has been over air or liquid long
 * enough. The placeSupports methods scan each girder column down to ground, skip columns that
 * another track or curved track crosses, fill the gap with the configured support block, then
 * rewrite the girder as a cap. Wall, fence and iron-bar supports are queued in a static list that
 * updateConnections later reshapes against their neighbours and then empties. World reads go
 * through non-blocking access that returns null in unloaded chunks.
 */
package com.prilevik.railwaysuntold.worldgen.placement.support;

import com.prilevik.railwaysuntold.util.block.BlockTypeUtil;
import com.prilevik.railwaysuntold.util.block.ChunkSafeBlockAccess;
import com.prilevik.railwaysuntold.util.chunk.ChunkCoordinateUtil;
import com.prilevik.railwaysuntold.worldgen.integration.create.util.CreateTrackUtil;
import com.prilevik.railwaysuntold.worldgen.integration.create.util.GirderUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.IronBarsBlock;
import net.minecraft.world.level.block.WallBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.Vec3;

public class GroundSupportStrategy {

    /**
     * Only the four horizontal sides; up and down are folded in separately after this loop.
     */
    private static final Direction[] HORIZONTAL = {Direction.NORTH, Direction.SOUTH, Direction.EAST, Direction.WEST};
    /**
     * Shared by every call: placeSupportPillar appends and updateConnections drains, resolving the
     * positions against whatever level it is handed.
     */
    private static final List<BlockPos> connectablePositions = new ArrayList<>();

    /**
     * Runs after pillars are placed so that each queued block sees its finished neighbours;
     * updateShape is folded over all six sides in turn and a side whose neighbour is in an
     * unloaded chunk keeps its old shape.
     */
    public static void updateConnections(ServerLevel level) {
        for (BlockPos pos : connectablePositions) {
            BlockState current = ChunkSafeBlockAccess.getBlockStateNonBlocking(level, pos);
            if (current == null) continue;
            BlockState updated = current;

            // Horizontal neighbors
            for (Direction dir : HORIZONTAL) {
                BlockPos neighborPos = pos.relative(dir);
                BlockState neighborState = ChunkSafeBlockAccess.getBlockStateNonBlocking(level, neighborPos);
                if (neighborState != null)
                    updated = updated.updateShape(dir, neighborState, level, pos, neighborPos);
            }

            // Vertical neighbors
            BlockPos above = pos.above();
            BlockState aboveState = ChunkSafeBlockAccess.getBlockStateNonBlocking(level, above);
            if (aboveState != null)
                updated = updated.updateShape(Direction.UP, aboveState, level, pos, above);

            BlockPos below = pos.below();
            BlockState belowState = ChunkSafeBlockAccess.getBlockStateNonBlocking(level, below);
            if (belowState != null)
                updated = updated.updateShape(Direction.DOWN, belowState, level, pos, below);

            // Reference comparison suffices because block states are shared canonical instances,
            // so any changed connection property yields a different object.
            if (updated != current)
                ChunkSafeBlockAccess.setBlockStateNonBlocking(level, pos, updated, true);
        }
        // Cleared after the pass, so positions skipped because their own chunk was unloaded are
        // dropped, not retried.
        connectablePositions.clear();
    }

    /**
     * The block families whose connection properties depend on neighbours and so are queued for
     * updateConnections.
     */
    private static boolean isConnectable(BlockState state) {
        return state.getBlock() instanceof WallBlock
            || state.getBlock() instanceof FenceBlock
            || state.getBlock() instanceof IronBarsBlock;
    }

    /**
     * Per-track state machine: call checkAndUpdate for each successive sample along one track;
     * true means place a pillar at that sample.
     */
    public static class SupportCounter {

        /**
         * Distinct air-backed positions counted in the current gap since the last pillar.
         */
        private int consecutiveAirBlocks = 0;
        private boolean firstSupportPlaced = false;
        /**
         * Starts true, so the very first air sample is handled as entering a gap.
         */
        private boolean previousWasSolid = true;
        private int consecutiveSolidBlocks = 0;
        private int totalBlocksSinceLastPillar = 0;
        /**
         * Lets repeated samples of the same block position count only once toward
         * consecutiveAirBlocks.
         */
        private HashSet<BlockPos> countedPositions = new HashSet<>();

        /**
         * A gap ends only after three solid samples in a row; shorter solid stretches leave the
         * current gap and its count intact.
         */
        private static final int SOLID_THRESHOLD = 3;

        public boolean checkAndUpdate(ServerLevel level, BlockPos trackPos, Vec3 tangent) {
            boolean hasAir = hasAirOrWaterBelowGirders(level, trackPos, tangent);
            return processPosition(hasAir, trackPos);
        }

        public boolean checkAndUpdate(ServerLevel level, Vec3 worldPosition, Vec3 tangent) {
            BlockPos trackPos = BlockPos.containing(worldPosition);
            boolean hasAir = hasAirOrWaterBelowGirdersVec3(level, worldPosition, tangent);
            return processPosition(hasAir, trackPos);
        }

        private boolean processPosition(boolean hasAir, BlockPos trackPos) {
            // Counts every call, solid or duplicate samples included, unlike consecutiveAirBlocks.
            totalBlocksSinceLastPillar++;

            if (hasAir) {
                consecutiveSolidBlocks = 0;

                // Entering a new gap after solid ground.
                if (previousWasSolid) {
                    consecutiveAirBlocks = 0;
                    countedPositions.clear();
                    previousWasSolid = false;

                    int reTriggerMinSpacing = firstSupportPlaced ? SupportConstants.getGroundSupportInterval() : SupportConstants.getGroundSupportFirstThreshold();

                    // The first gap of a track always gets a pillar at its first air sample; later
                    // gaps only if enough samples passed since the last pillar. Example with
                    // interval 8: a gap starting 5 samples after the last pillar gets none here.
                    if (!firstSupportPlaced || totalBlocksSinceLastPillar >= reTriggerMinSpacing) {
                        firstSupportPlaced = true;
                        totalBlocksSinceLastPillar = 0;
                        return true;
                    }

                    // When refused, control falls through and the entry sample is counted as the
                    // first air position of the gap.
                    firstSupportPlaced = true;
                }

                // add returns false for an already counted position, so a duplicate sample does
                // not advance the count. Example with interval 8: after a pillar the count
                // restarts, and the eighth new air position triggers the next one.
                if (countedPositions.add(trackPos)) {
                    consecutiveAirBlocks++;

                    int threshold = firstSupportPlaced ? SupportConstants.getGroundSupportInterval() : SupportConstants.getGroundSupportFirstThreshold();

                    if (consecutiveAirBlocks >= threshold) {
                        consecutiveAirBlocks = 0;
                        countedPositions.clear();
                        firstSupportPlaced = true;
                        totalBlocksSinceLastPillar = 0;
                        return true;
                    }
                }
            } else {
                // Any air sample resets this run, so only uninterrupted solid ground can close a
                // gap.
                consecutiveSolidBlocks++;
                if (consecutiveSolidBlocks >= SOLID_THRESHOLD) {
                    consecutiveAirBlocks = 0;
                    countedPositions.clear();
                    previousWasSolid = true;
                }
            }

            return false;
        }
    }

    /**
     * True only when the block below every girder position is air or liquid; an unloaded position
     * counts as not air, so unknown terrain never triggers a pillar.
     */
    private static boolean hasAirOrWaterBelowGirders(ServerLevel level, BlockPos trackPos, Vec3 tangent) {
        BlockPos[] girderPositions = GirderUtil.getGirderPositions(trackPos, tangent);

        for (BlockPos girderPos : girderPositions) {
            BlockPos belowGirder = girderPos.below();
            BlockState state = ChunkSafeBlockAccess.getBlockStateNonBlocking(level, belowGirder);
            if (state == null)
                return false;
            if (!BlockTypeUtil.isAirOrLiquid(state)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Same test with the girder positions derived from the fractional world position.
     */
    private static boolean hasAirOrWaterBelowGirdersVec3(ServerLevel level, Vec3 worldPosition, Vec3 tangent) {
        BlockPos[] girderPositions = GirderUtil.getGirderPositions(worldPosition, tangent);

        for (BlockPos girderPos : girderPositions) {
            BlockPos belowGirder = girderPos.below();
            BlockState state = ChunkSafeBlockAccess.getBlockStateNonBlocking(level, belowGirder);
            if (state == null)
                return false;
            if (!BlockTypeUtil.isAirOrLiquid(state)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns the support blocks placed across all girder columns; a column gets a cap girder only
     * if its pillar placed at least one block.
     */
    public static int placeSupports(ServerLevel level, BlockPos trackPos, Vec3 tangent) {
        BlockPos[] girderPositions = GirderUtil.getGirderPositions(trackPos, tangent);

        int totalBlocksPlaced = 0;
        for (BlockPos girderPos : girderPositions) {
            int blocksPlaced = placeSupportPillar(level, girderPos);
            totalBlocksPlaced += blocksPlaced;
            if (blocksPlaced > 0) {
                placeCapGirder(level, girderPos, tangent);
            }
        }

        return totalBlocksPlaced;
    }

    /**
     * Same as the BlockPos variant, with girder positions taken from the fractional world
     * position.
     */
    public static int placeSupports(ServerLevel level, Vec3 worldPosition, Vec3 tangent) {
        BlockPos[] girderPositions = GirderUtil.getGirderPositions(worldPosition, tangent);

        int totalBlocksPlaced = 0;
        for (BlockPos girderPos : girderPositions) {
            int blocksPlaced = placeSupportPillar(level, girderPos);
            totalBlocksPlaced += blocksPlaced;
            if (blocksPlaced > 0) {
                placeCapGirder(level, girderPos, tangent);
            }
        }

        return totalBlocksPlaced;
    }

    private static int placeSupportPillar(ServerLevel level, BlockPos girderPos) {

        // Caps the downward ground search at 256 cells.
        int maxDepth = 256;
        int minY = level.getMinBuildHeight();
        // Pillar fills from just above ground up to the cell directly beneath the girder.
        int pillarTopY = girderPos.getY() - 1;

        int groundY = findGroundY(level, girderPos, maxDepth, minY);
        // Ground lies in an unloaded chunk
        if (groundY == Integer.MIN_VALUE) return 0;

        // Leaves the column empty when a track block or curved track occupies or crosses it, so
        // pillars do not cut through other lines.
        if (hasTrackInColumn(level, girderPos, groundY, pillarTopY)) return 0;

        int blocksPlaced = 0;
        BlockPos.MutableBlockPos currentPos = new BlockPos.MutableBlockPos(girderPos.getX(), 0, girderPos.getZ());
        for (int y = groundY + 1; y <= pillarTopY; y++) {
            currentPos.setY(y);
            BlockState currentState = ChunkSafeBlockAccess.getBlockStateNonBlocking(level, currentPos);
            // An unloaded cell stops the pillar early; blocks already placed stay and are counted.
            if (currentState == null)
                break;
            if (BlockTypeUtil.isAirOrLiquid(currentState) || currentState.canBeReplaced() || BlockTypeUtil.isVegetation(currentState)) {
                BlockState supportBlock = SupportConstants.getSupportBlock(level, currentPos);
                ChunkSafeBlockAccess.setBlockStateNonBlocking(level, currentPos, supportBlock, true);
                blocksPlaced++;
                // Stores an immutable copy because currentPos is reused and mutated on each
                // iteration.
                if (isConnectable(supportBlock))
                    connectablePositions.add(currentPos.immutable());
            }
        }

        // Notifies the girder so it can react to the support now below it.
        if (blocksPlaced > 0) {
            BlockState girderState = ChunkSafeBlockAccess.getBlockStateNonBlocking(level, girderPos);
            if (girderState != null)
                level.blockUpdated(girderPos, girderState.getBlock());
        }

        return blocksPlaced;
    }

    /**
     * Walks down from under the girder to the first cell that is not air, liquid, replaceable or
     * vegetation. Example: girder at y=70, dirt at y=64 gives 64, and the pillar fills 65 to 69.
     * Hitting the depth cap or the build floor returns minY; Integer.MIN_VALUE signals an unloaded
     * chunk.
     */
    private static int findGroundY(ServerLevel level, BlockPos girderPos, int maxDepth, int minY) {
        BlockPos currentPos = girderPos.below();
        int scanned = 0;

        while (scanned < maxDepth && currentPos.getY() >= minY) {
            BlockState state = ChunkSafeBlockAccess.getBlockStateNonBlocking(level, currentPos);

            if (state == null) return Integer.MIN_VALUE;

            if (!BlockTypeUtil.isAirOrLiquid(state) && !state.canBeReplaced() && !BlockTypeUtil.isVegetation(state)) {
                return currentPos.getY();
            }

            currentPos = currentPos.below();
            scanned++;
        }

        return minY;
    }

    /**
     * Checks a 3x3 footprint at every height from ground to pillar top inclusive for track blocks,
     * then falls back to the curved-track test.
     */
    private static boolean hasTrackInColumn(ServerLevel level, BlockPos pillarPos, int groundY, int topY) {
        int pillarX = pillarPos.getX();
        int pillarZ = pillarPos.getZ();

        BlockPos.MutableBlockPos checkPos = new BlockPos.MutableBlockPos();
        for (int y = groundY; y <= topY; y++) {
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    checkPos.set(pillarX + dx, y, pillarZ + dz);
                    if (isTrackAt(level, checkPos)) {
                        return true;
                    }
                }
            }
        }

        return hasBezierInColumn(level, pillarPos, groundY, topY);
    }

    private static boolean isTrackAt(ServerLevel level, BlockPos pos) {
        BlockState state = ChunkSafeBlockAccess.getBlockStateNonBlocking(level, pos);
        return state != null && CreateTrackUtil.isTrackBlock(state);
    }

    private static boolean hasBezierInColumn(ServerLevel level, BlockPos pillarPos, int groundY, int topY) {
        // Arithmetic shift by 4 is floor division by 16, giving the chunk coordinate for negative
        // positions too.
        int pillarChunkX = pillarPos.getX() >> 4;
        int pillarChunkZ = pillarPos.getZ() >> 4;

        // Searches the 3x3 block of chunks around the pillar; unloaded chunks are skipped, so
        // curves anchored in them go unseen.
        for (int cx = pillarChunkX - 1; cx <= pillarChunkX + 1; cx++) {
            for (int cz = pillarChunkZ - 1; cz <= pillarChunkZ + 1; cz++) {
                LevelChunk chunk = ChunkCoordinateUtil.getLoadedChunk(level, cx, cz);
                if (chunk == null) continue;

                for (BlockEntity be : chunk.getBlockEntities().values()) {
                    if (!CreateTrackUtil.isTrackBlockEntity(be)) continue;

                    BlockPos trackPos = be.getBlockPos();
                    // Only track entities within 15 blocks vertically of the pillar range are
                    // tested, to skip distant curves cheaply.
                    if (trackPos.getY() < groundY - 15 || trackPos.getY() > topY + 15) continue;

                    if (bezierPassesThroughColumn(be, trackPos, pillarPos, groundY, topY))
                        return true;
                }
            }
        }

        return false;
    }

    /**
     * Tests every curve connection of the track entity at each integer height of the column, using
     * the 1.5 tolerance passed to CreateTrackUtil.
     */
    private static boolean bezierPassesThroughColumn(Object trackBE, BlockPos trackPos, BlockPos pillarPos, int groundY, int topY) {
        Map<?, ?> connections = CreateTrackUtil.getBezierConnections(trackBE);

        for (Object bezierConnection : connections.values()) {
            for (int y = groundY; y <= topY; y++) {
                if (CreateTrackUtil.bezierPassesNear(bezierConnection, trackPos, pillarPos.getX(), y, pillarPos.getZ(), 1.5)) {
                    return true;
                }
            }
        }

        return false;
    }

    private static void placeCapGirder(ServerLevel level, BlockPos girderPos, Vec3 tangent) {
        // The cap runs along the dominant horizontal component of the tangent; ties go to Z.
        // Example: tangent (0.6, 0, 0.8) gives Z.
        Direction.Axis capAxis = Math.abs(tangent.x) > Math.abs(tangent.z) ? Direction.Axis.X : Direction.Axis.Z;
        Block girderBlock = SupportConstants.getGirderBlock();

        BlockState girderState = GirderUtil.createGirderState(girderBlock, capAxis, false, true);
        girderState = GirderUtil.applyWaterlogging(level, girderState, girderPos);

        ChunkSafeBlockAccess.setBlockStateNonBlocking(level, girderPos, girderState, true);

        // Sends an explicit block update after rewriting the girder.
        level.blockUpdated(girderPos, girderBlock);
    }

    /**
     * For sloped segments the girder positions come from the segment normal and the cap axis from
     * the derivative, while the pillars are built the same way.
     */
    public static int placeSlopedSupports(ServerLevel level, Vec3 worldPosition, Vec3 segmentNormal, Vec3 segmentDerivative) {
        BlockPos[] girderPositions = GirderUtil.getGirderPositionsFromNormal(worldPosition, segmentNormal);

        int totalBlocksPlaced = 0;
        for (BlockPos girderPos : girderPositions) {
            int blocksPlaced = placeSupportPillar(level, girderPos);
            totalBlocksPlaced += blocksPlaced;
            if (blocksPlaced > 0) {
                placeSlopedCapGirder(level, girderPos, segmentDerivative);
            }
        }

        return totalBlocksPlaced;
    }

    /**
     * Chooses the axis like placeCapGirder but sends no explicit block update after placing.
     */
    private static void placeSlopedCapGirder(ServerLevel level, BlockPos girderPos, Vec3 derivative) {
        Direction.Axis capAxis = Math.abs(derivative.x) > Math.abs(derivative.z)
            ? Direction.Axis.X
            : Direction.Axis.Z;

        BlockState girderState = GirderUtil.createGirderState(SupportConstants.getGirderBlock(), capAxis, false, true);
        girderState = GirderUtil.applyWaterlogging(level, girderState, girderPos);

        ChunkSafeBlockAccess.setBlockStateNonBlocking(level, girderPos, girderState, true);
    }
}
