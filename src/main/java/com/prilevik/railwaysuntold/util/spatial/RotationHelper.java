/*
 * Maps schematic-local positions, facings, footprint sizes and block states into world space for
 * one of the four horizontal Rotation values, leaving Y unchanged. transformPosition turns a
 * position inside the footprint and then offsets it by the world origin. getRotatedSize gives the
 * matching footprint, swapping X and Z extents for quarter turns.
 */
package com.prilevik.railwaysuntold.util.spatial;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;

public class RotationHelper {

    public static Direction rotateDirection(Direction dir, Rotation rotation) {
        return switch (rotation) {
            case NONE -> dir;
            case CLOCKWISE_90 -> dir.getClockWise();
            case CLOCKWISE_180 -> dir.getOpposite();
            case COUNTERCLOCKWISE_90 -> dir.getCounterClockWise();
        };
    }

    public static BlockPos transformPosition(
            BlockPos local,
            Vec3i schematicSize,
            BlockPos worldOrigin,
            Rotation rotation) {

        int x = local.getX();
        int y = local.getY();
        int z = local.getZ();
        int width = schematicSize.getX();
        int length = schematicSize.getZ();

        int transformedX, transformedZ;

        // Example: width 3, length 5, local (0,y,0) at CLOCKWISE_90 gives x = 5-1-0 = 4 and z = 0,
        // so every result fits the rotated 5 by 3 footprint from getRotatedSize.
        switch (rotation) {
            case CLOCKWISE_90 -> {
                transformedX = length - 1 - z;
                transformedZ = x;
            }
            case CLOCKWISE_180 -> {
                transformedX = width - 1 - x;
                transformedZ = length - 1 - z;
            }
            case COUNTERCLOCKWISE_90 -> {
                transformedX = z;
                transformedZ = width - 1 - x;
            }
            // Reached only by NONE, which keeps local x and z.
            default -> {
                transformedX = x;
                transformedZ = z;
            }
        }

        return worldOrigin.offset(transformedX, y, transformedZ);
    }

    public static Vec3i getRotatedSize(Vec3i size, Rotation rotation) {
        if (rotation == Rotation.CLOCKWISE_90 || rotation == Rotation.COUNTERCLOCKWISE_90) {
            return new Vec3i(size.getZ(), size.getY(), size.getX());
        }
        return size;
    }

    public static BlockState rotateBlockState(LevelAccessor level, BlockPos pos, BlockState state, Rotation rotation) {
        // NONE returns the given state without calling rotate.
        if (rotation == Rotation.NONE) {
            return state;
        }
        return state.rotate(level, pos, rotation);
    }
}
