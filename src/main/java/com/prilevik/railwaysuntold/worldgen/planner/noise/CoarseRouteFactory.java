/*
 * Samples terrain heights on the common async pool so the server thread is not held up, then hops
 * back onto the server's executor to attach the results. Each call takes a request id from the
 * head's plan state, and only the newest id is accepted. An error is logged and dropped, and a
 * head that moved or turned is left to plan again. Otherwise the coarse route is compiled,
 * together with the head's locked station plan if any, into the precision route the head executes.
 */
package com.prilevik.railwaysuntold.worldgen.planner.noise;

import com.prilevik.railwaysuntold.config.RailwaysUntoldConfig;
import com.prilevik.railwaysuntold.util.core.TrackLogger;
import com.prilevik.railwaysuntold.worldgen.head.TrackExpansionHead;
import com.prilevik.railwaysuntold.worldgen.planner.PathPlanner;
import com.prilevik.railwaysuntold.worldgen.planner.TerrainPlanState;
import com.prilevik.railwaysuntold.worldgen.planner.noise.CoarseRoute.CoarseWaypoint;
import com.prilevik.railwaysuntold.worldgen.terrain.TerrainZoneAnalyzer.TerrainType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerChunkCache;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Samples terrain heights toward a route target off the server thread, then attaches the coarse
 * route and its compiled precision route to the head back on the server thread.
 */
public final class CoarseRouteFactory {
    /**
     * Waypoint spacing in blocks along the head's direction.
     */
    public static final int SPACING = 16;

    private CoarseRouteFactory() {
    }

    public static void createAndAttach(ServerLevel level, TrackExpansionHead head, BlockPos target) {
        TerrainPlanState state = head.getTerrainPlanState();
        BlockPos start = head.getPosition();
        Direction dir = head.getDirection();
        // Taken before the async work starts, so a later call, or a clear, makes this answer
        // stale.
        int id = state.beginRequest();
        int approach = PrecisionRoute.approachLength();
        // With an approach set, the last waypoint aims at the target's own Y rather than at the
        // ground.
        boolean exactY = head.getApproach() != null;
        // Position, direction and target are captured before the work starts, so sampling never
        // reads the head from the worker thread.
        CompletableFuture.supplyAsync(() -> sample(level, start, dir, target, approach, exactY))
                .handle((route, error) -> {
                    // Hands the result back to the server thread, where head state may be changed.
                    level.getServer().execute(() -> {
                        // Drops answers that a newer request or a clear has superseded.
                        if (!state.finishRequest(id)) return;
                        if (error != null) {
                            TrackLogger.warn("[COARSE] head {} planning failed: {}", head.getHeadNumber(), error.toString());
                            return;
                        }
                        // A head that moved meanwhile plans again from where it stands.
                        if (!head.getPosition().equals(start) || head.getDirection() != dir) return;
                        // Both routes are set together; the precision route is compiled here, on
                        // the server thread, against the head's current station plan.
                        state.setCoarseRoute(route);
                        state.setPrecisionRoute(PrecisionRoute.compile(route, start, dir,
                                head.getVillageState().getLockedStationPlan()));
                    });
                    return null;
                });
    }

    /**
     * Waypoints every SPACING blocks straight ahead until the approach distance before the target,
     * then the target. A stretch whose climb fits the slope limit follows the ground; a steeper one
     * stays level and is a tunnel when terrain stands above the track, a bridge when it falls away.
     * The last waypoint aims at a connector's target Y; a village's or an exploration target's Y
     * tells no ground height, so there it aims at the ground.
     */
    private static CoarseRoute sample(ServerLevel level, BlockPos start, Direction dir, BlockPos target, int approach,
                                      boolean exactY) {
        double maxSlope = RailwaysUntoldConfig.getMaxSlopeRatio();
        int fwd = PathPlanner.calculateForwardDistance(start, dir, target);
        // Forward distance left for sampling, floored to a multiple of SPACING and never negative.
        // For example, fwd 300 with approach 80 leaves 220, floored to 208, so waypoints fall at
        // 16 through 208 and the target comes after them.
        int axis = Math.max(0, (fwd - approach) / SPACING * SPACING);
        List<CoarseWaypoint> wps = new ArrayList<>();
        // The first waypoint sits on the ground at the start column, but its advised Y is the
        // head's current track height.
        wps.add(new CoarseWaypoint(PrecisionRoute.at(start, height(level, start)), start.getY(), TerrainType.OPEN));
        // Track height carried from one waypoint to the next.
        int y = start.getY();
        for (int f = SPACING; f <= axis + SPACING; f += SPACING) {
            // The one step past axis is the last one, and it samples the target instead of a point
            // ahead.
            boolean last = f > axis;
            BlockPos p = last ? target : start.relative(dir, f);
            int h = height(level, p);
            int min = h;
            int max = h;
            if (!last) {
                // Scans every column between the previous waypoint and this one for the lowest and
                // highest ground, which decide between tunnel and bridge.
                for (int i = f - SPACING + 1; i < f; i++) {
                    int hi = height(level, start.relative(dir, i));
                    min = Math.min(min, hi);
                    max = Math.max(max, hi);
                }
            }
            // Horizontal room for a height change: SPACING - 2 = 14 between waypoints, or half the
            // leftover distance (at least 1) before the target.
            int run = last ? Math.max(1, (fwd - axis) / 2) : SPACING - 2;
            // Largest allowed height change, truncated. For example, a slope ratio of 0.25 over 14
            // blocks allows 3.
            int rise = (int) (maxSlope * run);
            // Desired height: one above the ground, or the target's exact Y at the last waypoint
            // when exactY is set.
            int want = last && exactY ? target.getY() : h + 1;
            int next;
            // Within the limit, the track goes straight to the desired height.
            if (Math.abs(want - y) <= rise) {
                next = want;
            } else if (last) {
                next = y + Integer.signum(want - y) * rise;
            } else {
                // Between waypoints, a stretch too steep to follow is kept level.
                next = y;
            }
            // Classified from the old and new heights before y moves on.
            TerrainType type = terrainType(y, next, min, max);
            y = next;
            wps.add(new CoarseWaypoint(PrecisionRoute.at(p, h), y, type));
        }
        return new CoarseRoute(wps);
    }

    /**
     * A climb or drop of the track first; on level track, terrain above it (a tunnel) or falling
     * away below it (a bridge).
     */
    private static TerrainType terrainType(int y, int next, int min, int max) {
        // The order matters: a height change wins over any terrain above or below the track.
        if (next > y) return TerrainType.CLIFF_UP;
        if (next < y) return TerrainType.CLIFF_DOWN;
        if (max > y) return TerrainType.MOUNTAIN;
        // Ground more than 2 below the track counts as a ravine. For example, at track y 70 a
        // minimum of 67 is a ravine, but 68 is open.
        return min < y - 2 ? TerrainType.RAVINE : TerrainType.OPEN;
    }

    /**
     * The world generator's surface: safe off the server thread and needs no loaded chunk.
     */
    private static int height(ServerLevel level, BlockPos pos) {
        ServerChunkCache chunks = level.getChunkSource();
        // WORLD_SURFACE_WG gives the first free height; minus one gives the top solid block's Y.
        return chunks.getGenerator().getBaseHeight(pos.getX(), pos.getZ(), Heightmap.Types.WORLD_SURFACE_WG, level,
                chunks.randomState()) - 1;
    }
}
