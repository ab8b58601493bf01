/*
 * Helpers for the girders under generated track. Every position method returns a single block, the
 * one directly below the block holding the track point. createGirderState builds a horizontal
 * girder state from an axis and the top and bottom joins. applyWaterlogging marks a state
 * waterlogged when plain water currently fills its spot.
 */
package com.prilevik.railwaysuntold.worldgen.integration.create.util;

import com.prilevik.railwaysuntold.util.block.ChunkSafeBlockAccess;
import com.simibubi.create.content.decoration.girder.GirderBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.Vec3;

/**
 * Girders sit directly under the track block; a support pillar goes down from there.
 */
public final class GirderUtil {

    private GirderUtil() {
    }

    public static BlockPos[] getGirderPositions(BlockPos trackPos, Vec3 tangent) {
        // Returns the one block directly below the track block.
        return new BlockPos[]{trackPos.below()};
    }

    public static BlockPos[] getGirderPositions(Vec3 worldPosition, Vec3 tangent) {
        // containing floors each coordinate: (10.7, 64.2, -3.5) becomes (10,64,-4), and the girder
        // goes at (10,63,-4).
        return new BlockPos[]{BlockPos.containing(worldPosition).below()};
    }

    public static BlockPos[] getGirderPositionsFromNormal(Vec3 worldPosition, Vec3 normal) {
        return new BlockPos[]{BlockPos.containing(worldPosition).below()};
    }

    /**
     * A horizontal girder along the axis (AXIS set too, or Create's next neighbour update clears
     * X/Z); top and bottom tell whether it joins something above or below.
     */
    public static BlockState createGirderState(Block block, Direction.Axis axis, boolean top, boolean bottom) {
        return block.defaultBlockState()
                .setValue(GirderBlock.X, axis == Direction.Axis.X)
                .setValue(GirderBlock.Z, axis == Direction.Axis.Z)
                .setValue(GirderBlock.TOP, top)
                .setValue(GirderBlock.BOTTOM, bottom)
                .setValue(GirderBlock.AXIS, axis);
    }

    public static BlockState applyWaterlogging(ServerLevel level, BlockState state, BlockPos pos) {
        BlockState current = ChunkSafeBlockAccess.getBlockStateNonBlocking(level, pos);
        // An unloaded block counts as dry. Only a plain water block sets the flag, not other
        // waterlogged blocks.
        boolean water = current != null && current.is(Blocks.WATER);
        // A state without the WATERLOGGED property is returned unchanged.
        return state.hasProperty(BlockStateProperties.WATERLOGGED)
                ? state.setValue(BlockStateProperties.WATERLOGGED, water) : state;
    }
}
