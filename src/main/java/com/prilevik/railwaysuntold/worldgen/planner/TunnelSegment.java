/*
 * Describes a straight tunnel run from a start to a given end that keeps its start direction;
 * executing it asks for a tunnel placement from the context's current position, direction and
 * scan.
 */
package com.prilevik.railwaysuntold.worldgen.planner;

import com.prilevik.railwaysuntold.worldgen.placement.PlacementDecision;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class TunnelSegment extends PathSegment {
    private final int length;
    private final BlockPos end;

    public TunnelSegment(BlockPos start, Direction direction, BlockPos end) {
        super(PathSegment.Type.TUNNEL, start, direction);

        int dx = end.getX() - start.getX();
        int dz = end.getZ() - start.getZ();
        // Horizontal distance, ignoring Y and truncated: dx=3, dz=4 gives 5; dx=1, dz=1 gives 1.
        this.length = (int) Math.sqrt((double) dx * dx + (double) dz * dz);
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
    public String toString() {
        return String.format("Tunnel[%s -> %s, length=%d]", start, getEndPosition(), length);
    }

    @Override
    public PlacementDecision execute(PathExecutionContext ctx) {
        // Uses the context's position and direction, not this segment's stored start or end.
        return PlacementDecision.tunnel(ctx.currentPos(), ctx.currentDir(), ctx.scan());
    }
}
