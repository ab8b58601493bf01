/*
 * Holds the latest debug route state in static volatile fields, so writes become visible to other
 * threads; lists start empty, marker null.
 */
package com.prilevik.railwaysuntold.debug;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;

public class DebugRouteData {

    public static volatile List<BlockPos> coarseWaypoints = List.of();
    public static volatile List<BlockPos> precisionNodes = List.of();
    @Nullable public static volatile BlockPos stationMarker = null;
    public static volatile Phase currentPhase = Phase.NONE;

    public enum Phase {
        NONE,
        COARSE,
        PRECISION,
        EXECUTING
    }
}
