/*
 * Always executes as straight track, using the scan ahead. The end direction is the start
 * direction, because this segment never turns.
 */
package com.prilevik.railwaysuntold.worldgen.planner;

import com.prilevik.railwaysuntold.worldgen.placement.PlacementDecision;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

/**
 * A flat straight run over falling terrain; the girder supports come from the executor's
 * support counter.
 */
public class BridgeSegment extends PathSegment {
    private final BlockPos end;

    public BridgeSegment(BlockPos start, Direction direction, BlockPos end) {
        super(Type.BRIDGE, start, direction);
        this.end = end;
    }

    @Override
    public BlockPos getEndPosition() {
        return end;
    }

    @Override
    public Direction getEndDirection() {
        return startDirection;
    }

    @Override
    public PlacementDecision execute(PathExecutionContext ctx) {
        // Uses the head's current position rather than start, so each execution continues from
        // wherever the head stands.
        return PlacementDecision.straight(ctx.currentPos(), ctx.currentDir(), ctx.scan());
    }
}
