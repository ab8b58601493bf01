/*
 * Common base for planned segments. Each holds its type, start and start direction, and reports
 * where it ends and which way it then faces. When executed, it turns the head's current context
 * into one placement decision.
 */
package com.prilevik.railwaysuntold.worldgen.planner;

import com.prilevik.railwaysuntold.worldgen.placement.PlacementDecision;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

/**
 * One piece of a planned path; segments are executed one at a time.
 */
public abstract class PathSegment {

    public enum Type { BEZIER, CURVE, TUNNEL, BRIDGE }

    public final Type type;
    protected final BlockPos start;
    protected final Direction startDirection;

    protected PathSegment(Type type, BlockPos start, Direction startDirection) {
        this.type = type;
        this.start = start;
        this.startDirection = startDirection;
    }

    public BlockPos getStart() {
        return start;
    }

    public abstract BlockPos getEndPosition();

    public abstract Direction getEndDirection();

    public abstract PlacementDecision execute(PathExecutionContext ctx);

    @Override
    public String toString() {
        // Log form, for example CURVE[start -> end].
        return type + "[" + start + " -> " + getEndPosition() + "]";
    }
}
