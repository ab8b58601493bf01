/*
 * Works out a quarter-turn end point when constructed, and always executes as one curve from the
 * head's position to that point.
 */
package com.prilevik.railwaysuntold.worldgen.planner;

import com.prilevik.railwaysuntold.worldgen.placement.PlacementDecision;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

/**
 * A 90 degree turn of the given radius, climbing by elevation; laid as one bezier connection.
 */
public class CurveSegment extends PathSegment {
    private final BlockPos end;
    private final Direction endDir;

    public CurveSegment(BlockPos start, Direction startDir, int radius, boolean turnLeft, int elevation) {
        super(Type.CURVE, start, startDir);
        this.endDir = turnLeft ? startDir.getCounterClockWise() : startDir.getClockWise();
        // Example: start (0,64,0) facing north, radius 10, right turn: the end direction is east
        // and the end is (10, 64+elevation, -10).
        this.end = start.relative(startDir, radius).relative(endDir, radius).above(elevation);
    }

    /**
     * Quarter-circle length, rounded.
     */
    public static int curveArcLength(int radius) {
        // Example: radius 10 gives pi*10/2 = 15.71, which rounds to 16.
        return (int) Math.round(Math.PI * radius / 2);
    }

    @Override
    public BlockPos getEndPosition() {
        return end;
    }

    @Override
    public Direction getEndDirection() {
        return endDir;
    }

    @Override
    public PlacementDecision execute(PathExecutionContext ctx) {
        return PlacementDecision.curve(ctx.currentPos(), ctx.currentDir(), end, endDir);
    }
}
