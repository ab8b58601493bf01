/*
 * Turns a coarse route into executable segments and steps through them with an index. compile
 * makes one straight segment per inner waypoint and hands the final stretch to the path planner.
 * With a station plan, it also checks the approach against the station zone and appends a platform
 * run. Any failure yields a route without segments. The head reads getCurrentSegment and calls
 * advanceToNextSegment as each segment completes, until the index passes the end.
 */
package com.prilevik.railwaysuntold.worldgen.planner.noise;

import com.prilevik.railwaysuntold.worldgen.placement.village.StationPositionEvaluator;
import com.prilevik.railwaysuntold.worldgen.planner.BezierSegment;
import com.prilevik.railwaysuntold.worldgen.planner.BridgeSegment;
import com.prilevik.railwaysuntold.worldgen.planner.PathExecutionState;
import com.prilevik.railwaysuntold.worldgen.planner.PathPlanner;
import com.prilevik.railwaysuntold.worldgen.planner.PathPlannerConfig;
import com.prilevik.railwaysuntold.worldgen.planner.PathSegment;
import com.prilevik.railwaysuntold.worldgen.planner.PlannedPath;
import com.prilevik.railwaysuntold.worldgen.planner.TunnelSegment;
import com.prilevik.railwaysuntold.worldgen.planner.noise.CoarseRoute.CoarseWaypoint;
import com.prilevik.railwaysuntold.worldgen.village.StationPlan;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

/**
 * The segments compiled from a coarse route, executed one at a time.
 */
public class PrecisionRoute implements PathExecutionState {
    private final PlannedPath path;
    /**
     * Index of the segment being executed; only advanceToNextSegment changes it, and only upward.
     */
    private int index;

    public PrecisionRoute(PlannedPath path) {
        this.path = path;
    }

    /**
     * Forward room kept for the planner's final approach (two curves of the largest radius).
     */
    public static int approachLength() {
        // The larger of 64 and twice the biggest curve radius across the station and custom-target
        // configs, plus 16. For example, a largest radius of 32 gives max(64, 80) = 80.
        return Math.max(64, 2 * Math.max(PathPlannerConfig.forStation().getMaxCurveRadius(), PathPlannerConfig.forCustomTarget().getMaxCurveRadius()) + 16);
    }

    /**
     * Straight stretches between the waypoints ahead (tunnel, bridge or plain track by terrain
     * type), then the planner's approach into the last waypoint, then a station's platform.
     */
    public static PrecisionRoute compile(CoarseRoute route, BlockPos start, Direction dir, @Nullable StationPlan plan) {
        List<CoarseWaypoint> wps = route.getWaypoints();
        List<PathSegment> segments = new ArrayList<>();
        BlockPos cur = start;
        // Skips the first waypoint, which is the head itself, and the last, which goes to the
        // planner. A route of only two waypoints therefore makes no straight segments.
        for (int i = 1; i < wps.size() - 1; i++) {
            CoarseWaypoint wp = wps.get(i);
            // Each segment ends at the waypoint's column but at the advised track Y, not at the
            // ground.
            BlockPos end = at(wp.position(), wp.advisedTrackY());
            segments.add(switch (wp.type()) {
                case MOUNTAIN -> new TunnelSegment(cur, dir, end);
                case RAVINE -> new BridgeSegment(cur, dir, end);
                // Open ground and cliff stretches become bezier segments, which lay straight track
                // when level and on line, and a curve otherwise.
                default -> new BezierSegment(cur, dir, end, dir);
            });
            cur = end;
        }
        CoarseWaypoint last = wps.get(wps.size() - 1);
        BlockPos target = at(last.position(), last.advisedTrackY());
        // The approach keeps the head's direction at the target, so the route arrives facing the
        // way it set out.
        PlannedPath approach = PathPlanner.planPath(cur, dir, target, dir,
                plan != null ? PathPlannerConfig.forStation() : PathPlannerConfig.forCustomTarget());
        // An invalid approach is wrapped unchanged, keeping its reason.
        if (!approach.isValid()) return new PrecisionRoute(approach);
        // Checked against the plan's station position; a route that fails here has no segments at
        // all.
        if (plan != null && StationPositionEvaluator.hasStationZoneOvershoot(approach, target, plan.stationPos(), dir)) {
            return new PrecisionRoute(PlannedPath.invalid("Approach overshoots the station zone"));
        }
        segments.addAll(approach.segments);
        BlockPos end = target;
        if (plan != null) {
            // The platform ends at the arrival column, kept at the approach's height.
            end = at(plan.arrivalPos(), target.getY());
            // Same direction at both ends and the same Y, so this executes as straight track when
            // the arrival lies on the head's line.
            segments.add(new BezierSegment(target, dir, end, dir));
        }
        return new PrecisionRoute(PlannedPath.success(segments, end, dir));
    }

    public static BlockPos at(BlockPos pos, int y) {
        return new BlockPos(pos.getX(), y, pos.getZ());
    }

    public boolean isValid() {
        // Also false for a valid but empty path, so a route with nothing to execute is not
        // followed.
        return path.isValid() && !path.segments.isEmpty();
    }

    public PlannedPath getPrecisionPath() {
        return path;
    }

    public int getCurrentSegmentIndex() {
        return index;
    }

    public boolean hasRemainingPath() {
        return getCurrentSegment() != null;
    }

    @Override
    @Nullable
    public PathSegment getCurrentSegment() {
        // Null past the last segment marks the route as finished.
        return index < path.segments.size() ? path.segments.get(index) : null;
    }

    @Override
    public void advanceToNextSegment() {
        index++;
    }
}
