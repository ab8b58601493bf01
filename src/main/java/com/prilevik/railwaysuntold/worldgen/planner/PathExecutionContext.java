package com.prilevik.railwaysuntold.worldgen.planner;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

/**
 * Where the head stands and the straight line of track positions ahead of it up to the current
 * segment's end.
 */
public record PathExecutionContext(BlockPos currentPos, Direction currentDir, List<BlockPos> scan) {
}
