/*
 * When executed, chooses between straight track and a single curve connection by comparing the
 * head's live position and direction against the fixed end.
 */
package com.prilevik.railwaysuntold.worldgen.planner;

import com.prilevik.railwaysuntold.worldgen.placement.PlacementDecision;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

/**
 * Track from start to end; a flat straight run is laid as straight track blocks, anything else
 * as one Create bezier connection.
 */
public class BezierSegment extends PathSegment {
    private final BlockPos end;
    private final Direction endDir;

    public BezierSegment(BlockPos start, Direction startDir, BlockPos end, Direction endDir) {
        super(Type.BEZIER, start, startDir);
        this.end = end;
        this.endDir = endDir;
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
        BlockPos pos = ctx.currentPos();
        // Straight only when the direction is unchanged, the height is equal and the end lies on
        // the head's line. For example, a head at y 64 facing east with the end 40 blocks east at
        // y 64 goes straight; an end at y 66, or one block north, makes a curve.
        boolean straight = endDir == ctx.currentDir() && end.getY() == pos.getY()
                && PathPlanner.calculateLateralOffset(pos, endDir, end) == 0;
        return straight ? PlacementDecision.straight(pos, ctx.currentDir(), ctx.scan())
                : PlacementDecision.curve(pos, ctx.currentDir(), end, endDir);
    }
}
