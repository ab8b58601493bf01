/*
 * Picks exploration targets ahead of a position, with random sideways jitter.
 */
package com.prilevik.railwaysuntold.util.spatial;

import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public final class DirectionUtil {

    private DirectionUtil() {
    }

    /**
     * A point the given distance ahead along dir, shifted sideways by up to a quarter of that
     * distance either way.
     */
    public static BlockPos generateExplorationTarget(BlockPos from, Direction dir, int distance, Random random) {
        // With distance 20, nextInt(11) gives 0 to 10; minus 5 gives a shift of -5 to 5. Positive
        // values go clockwise of dir, and distance 0 gives no shift.
        int side = random.nextInt(distance / 2 + 1) - distance / 4;
        return from.relative(dir, distance).relative(dir.getClockWise(), side);
    }
}
