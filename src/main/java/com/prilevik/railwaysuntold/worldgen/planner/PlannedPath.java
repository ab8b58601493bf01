/*
 * Result of path planning. A success carries the segments, the final position and the final
 * direction; an invalid result carries only a reason and an empty segment list.
 */
package com.prilevik.railwaysuntold.worldgen.planner;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class PlannedPath {
    public final List<PathSegment> segments;
    /**
     * Validity rests on this field alone: null means success, so a success with no segments still
     * counts as valid here.
     */
    @Nullable public final String reason;
    @Nullable public final BlockPos finalPos;
    @Nullable public final Direction finalDir;

    private PlannedPath(List<PathSegment> segments, String reason, BlockPos finalPos, Direction finalDir) {
        this.segments = segments;
        this.reason = reason;
        this.finalPos = finalPos;
        this.finalDir = finalDir;
    }

    public static PlannedPath success(List<PathSegment> segments, BlockPos finalPos, Direction finalDir) {
        return new PlannedPath(segments, null, finalPos, finalDir);
    }

    public static PlannedPath invalid(String reason) {
        return new PlannedPath(List.of(), reason, null, null);
    }

    public boolean isValid() {
        return reason == null;
    }
}
