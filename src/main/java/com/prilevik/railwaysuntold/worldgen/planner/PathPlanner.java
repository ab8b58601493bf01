/*
 * Plans track from a head position and direction to a target as a list of Bezier and arc segments,
 * using distances measured forward and sideways relative to the head. planPath refuses targets
 * behind the head. It then builds an S-curve (two opposite curves joined by straights) when the
 * start and target directions share an axis, or a single curve with straights around it when they
 * are perpendicular. Height change is spread over segment lengths in proportion, and curves take a
 * share only when banking curves are enabled. Paths from planPath pass a slope check before
 * success, whereas planUTurn returns its two same-way curves unchecked and level.
 */
package com.prilevik.railwaysuntold.worldgen.planner;

import com.prilevik.railwaysuntold.config.RailwaysUntoldConfig;
import com.prilevik.railwaysuntold.util.core.TrackLogger;
import com.prilevik.railwaysuntold.worldgen.planner.terrain.ElevationDistributor;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class PathPlanner {

    /**
     * ElevationDistributor returning null means no segment is too steep; otherwise the offending
     * message is logged and becomes the invalid reason.
     */
    private static PlannedPath validatePathSlopes(List<PathSegment> segments, BlockPos finalPos, Direction finalDir) {
        ElevationDistributor.SegmentSlopeError slopeError =
                ElevationDistributor.validateSegmentSlopesWithIndex(segments);
        if (slopeError != null) {
            TrackLogger.warn("[PATH-PLANNER] Path rejected due to slope: {}", slopeError.message());
            return PlannedPath.invalid("Slope too steep: " + slopeError.message());
        }
        return PlannedPath.success(segments, finalPos, finalDir);
    }

    /**
     * Returns the largest radius that fits in half the lateral and half the forward space, clamped
     * to the config limits. Example with min 8 and max 20: lateral 30 and forward 50 give min(15,
     * 25) = 15. Lateral 6 gives 3, which is raised to 8 even though it no longer fits.
     */
    private static int calculateOptimalRadius(int lateralOffset, int forwardDist, PathPlannerConfig config) {
        int maxRadiusForLateral = Math.abs(lateralOffset) / 2;
        int maxRadiusForForward = forwardDist / 2;

        int spaceBasedRadius = Math.min(maxRadiusForLateral, maxRadiusForForward);

        return Math.max(config.getMinCurveRadius(),
            Math.min(config.getMaxCurveRadius(), spaceBasedRadius));
    }

    /**
     * Splits totalElevation across segments in proportion to length, and the last segment takes
     * the remainder. Example: total 5 over lengths 10, 0, 10 gives ratio 0.25, then round(2.5) =
     * 3, then 0, then 5 - 3 = 2.
     */
    private static int[] distributeElevation(int totalElevation, int... segmentLengths) {
        int totalLength = 0;
        for (int len : segmentLengths) {
            totalLength += len;
        }

        // With no length to spread over, every slot gets zero regardless of totalElevation.
        if (totalLength <= 0 || segmentLengths.length == 0) {
            return new int[segmentLengths.length];
        }

        double slopeRatio = (double) totalElevation / totalLength;
        int[] elevations = new int[segmentLengths.length];

        int sumSoFar = 0;
        for (int i = 0; i < segmentLengths.length - 1; i++) {
            elevations[i] = (int) Math.round(segmentLengths[i] * slopeRatio);
            sumSoFar += elevations[i];
        }
        // Last segment takes the rounding remainder so the total matches exactly
        elevations[segmentLengths.length - 1] = totalElevation - sumSoFar;

        return elevations;
    }

    public static PlannedPath planPath(
            BlockPos startPos,
            Direction startDir,
            BlockPos targetPos,
            Direction targetDir,
            PathPlannerConfig config
    ) {
        // A null target direction means the path should end heading the same way it started.
        if (targetDir == null) {
            targetDir = startDir;
        }

        return planPathInternal(startPos, startDir, targetPos, targetDir, config);
    }

    private static PlannedPath planPathInternal(
            BlockPos startPos,
            Direction startDir,
            BlockPos targetPos,
            Direction targetDir,
            PathPlannerConfig config
    ) {
        int forwardDist = calculateForwardDistance(startPos, startDir, targetPos);
        if (forwardDist < 0) {
            TrackLogger.warn("[PATH-PLANNER] Target is behind current position (forward={}), refusing to plan backwards path", forwardDist);
            return PlannedPath.invalid("Target is behind head position - cannot place station backwards");
        }

        // Opposite directions count as one axis, so a target facing back toward the head still
        // takes the S-curve branch.
        boolean sameOrientation = isOnSameAxis(startDir, targetDir);

        if (sameOrientation) {
            return planSCurveApproach(startPos, startDir, targetPos, targetDir, config);
        } else {
            return planSingleCurveApproach(startPos, startDir, targetPos, targetDir, config);
        }
    }

    private static PlannedPath planSCurveApproach(
            BlockPos startPos,
            Direction startDir,
            BlockPos targetPos,
            Direction targetDir,
            PathPlannerConfig config
    ) {
        int lateralOffset = calculateLateralOffset(startPos, startDir, targetPos);
        int forwardDist = calculateForwardDistance(startPos, startDir, targetPos);
        int elevationDiff = targetPos.getY() - startPos.getY();

        // For targets within the alignment threshold sideways, one Bezier goes straight to the
        // target instead of two curves.
        if (Math.abs(lateralOffset) < config.getAlignmentThreshold()) {
            return createDirectBezierPath(startPos, startDir, targetPos, targetDir);
        }

        SCurveParameters params = calculateSCurveParameters(lateralOffset, forwardDist, elevationDiff, config);

        // A negative lateral offset means the target is to the left, so the first curve turns left
        // and the second turns back right.
        return buildSCurveSegments(startPos, startDir, targetPos, targetDir, params, lateralOffset < 0);
    }

    private static PlannedPath createDirectBezierPath(
            BlockPos startPos,
            Direction startDir,
            BlockPos targetPos,
            Direction targetDir
    ) {
        List<PathSegment> segments = new ArrayList<>();
        segments.add(new BezierSegment(startPos, startDir, targetPos, targetDir));
        return validatePathSlopes(segments, targetPos, targetDir);
    }

    /**
     * Radius, lengths and rises for the S-curve pieces: first curve, the lateral Bezier between
     * the curves, the second curve (same arc length as the first) and the final forward Bezier.
     */
    private record SCurveParameters(
        int curveRadius,
        int curve1ArcLength,
        int bezier2Length,
        int bezier3Length,
        int curve1Elevation,
        int bezier2Elevation,
        int curve2Elevation
    ) {}

    private static SCurveParameters calculateSCurveParameters(
            int lateralOffset,
            int forwardDist,
            int elevationDiff,
            PathPlannerConfig config
    ) {
        // The radius is first fitted to the space, then may shrink so a height change still gets a
        // usable final segment.
        int curveRadius = calculateOptimalRadius(lateralOffset, forwardDist, config);
        curveRadius = adjustRadiusForElevation(curveRadius, forwardDist, elevationDiff, config);

        int curve1ArcLength = CurveSegment.curveArcLength(curveRadius);
        // The budget gives each curve one radius of lateral room and one of forward room, so two
        // curves use 2*radius of each and the remainder becomes straight. Example: lateral 40,
        // forward 60 and radius 12 give 16 and 36.
        int bezier2Length = Math.max(0, Math.abs(lateralOffset) - 2 * curveRadius);
        int bezier3Length = Math.max(0, forwardDist - 2 * curveRadius);

        boolean bankingEnabled = RailwaysUntoldConfig.areBankingCurvesEnabled();
        // Without banking, curves get zero weight so all the height lands on the Bezier segments;
        // the array keeps four slots so the indices stay fixed.
        int curveArcForDistribution = bankingEnabled ? curve1ArcLength : 0;
        int[] elevations = distributeElevation(elevationDiff,
            curveArcForDistribution, bezier2Length, curveArcForDistribution, bezier3Length);

        int curve1Elevation = bankingEnabled ? elevations[0] : 0;
        int curve2Elevation = bankingEnabled ? elevations[2] : 0;

        return new SCurveParameters(curveRadius, curve1ArcLength, bezier2Length, bezier3Length,
            curve1Elevation, elevations[1], curve2Elevation);
    }

    /**
     * When there is a height change and the final Bezier would be shorter than 8 blocks, lowers
     * the radius by half the shortfall plus one, because each radius block frees two forward
     * blocks; it never goes below the config minimum. Example: forward 20, radius 9, rise 3 gives
     * 2 blocks, needed 6, radius 5 and a final length of 10.
     */
    private static int adjustRadiusForElevation(
            int curveRadius,
            int forwardDist,
            int elevationDiff,
            PathPlannerConfig config
    ) {
        int bezier3Length = Math.max(0, forwardDist - 2 * curveRadius);
        int minFinalSegmentLength = Math.abs(elevationDiff) > 0 ? 8 : 0;

        if (bezier3Length < minFinalSegmentLength && Math.abs(elevationDiff) > 0) {
            int needed = minFinalSegmentLength - bezier3Length;
            int reducedRadius = Math.max(config.getMinCurveRadius(), curveRadius - needed / 2 - 1);
            if (reducedRadius < curveRadius) {
                return reducedRadius;
            }
        }

        return curveRadius;
    }

    private static PlannedPath buildSCurveSegments(
            BlockPos startPos,
            Direction startDir,
            BlockPos targetPos,
            Direction targetDir,
            SCurveParameters params,
            boolean turnLeft
    ) {
        List<PathSegment> segments = new ArrayList<>();
        BlockPos currentPos = startPos;
        Direction currentDir = startDir;
        // The intended height is tracked apart from the curve end positions, so the Bezier ends
        // can be pinned to it.
        int currentY = startPos.getY();

        CurveSegment curve1 = new CurveSegment(currentPos, currentDir, params.curveRadius, turnLeft, params.curve1Elevation);
        segments.add(curve1);
        currentPos = curve1.getEndPosition();
        currentDir = curve1.getEndDirection();
        currentY += params.curve1Elevation;

        if (params.bezier2Length > 0) {
            // The middle straight runs along the heading left by the first curve, and its end Y is
            // forced to the running height plus its share of elevation.
            BlockPos bezier2End = currentPos.relative(currentDir, params.bezier2Length);
            bezier2End = new BlockPos(bezier2End.getX(), currentY + params.bezier2Elevation, bezier2End.getZ());
            segments.add(new BezierSegment(currentPos, currentDir, bezier2End, currentDir));
            currentPos = bezier2End;
            currentY += params.bezier2Elevation;
        }

        // Turns opposite to the first curve to bring the heading back toward the start axis.
        CurveSegment curve2 = new CurveSegment(currentPos, currentDir, params.curveRadius, !turnLeft, params.curve2Elevation);
        segments.add(curve2);
        currentPos = curve2.getEndPosition();
        currentDir = curve2.getEndDirection();
        currentY += params.curve2Elevation;

        // A final Bezier is also needed with no forward room left, if the curves did not end on the
        // target: short of its height, or past it when the minimum radius overshoots (rejected below).
        if (params.bezier3Length > 0 || currentY != targetPos.getY() || !currentPos.equals(targetPos)) {
            int finalForwardDist = calculateForwardDistance(currentPos, currentDir, targetPos);
            if (finalForwardDist < 0) {
                TrackLogger.warn("[PATH-PLANNER] S-curve would place target behind head (finalForward={}), rejecting path", finalForwardDist);
                return PlannedPath.invalid("S-curve geometry places target behind head position");
            }
            // Ends exactly on the target with the requested direction, so it takes up any height
            // or offset the earlier pieces missed.
            segments.add(new BezierSegment(currentPos, currentDir, targetPos, targetDir));
        }

        return validatePathSlopes(segments, targetPos, targetDir);
    }

    /**
     * For perpendicular headings, builds an optional straight forward lead-in, then one curve onto
     * the target's axis, then a Bezier to the target.
     */
    private static PlannedPath planSingleCurveApproach(
            BlockPos startPos,
            Direction startDir,
            BlockPos targetPos,
            Direction targetDir,
            PathPlannerConfig config
    ) {
        int lateralOffset = calculateLateralOffset(startPos, startDir, targetPos);
        int forwardDist = calculateForwardDistance(startPos, startDir, targetPos);
        int elevationDiff = targetPos.getY() - startPos.getY();

        // The turn side comes from which rotation of the head lands on the target's axis, not from
        // the offset, unless that axis test is inconclusive.
        boolean turnLeft = shouldTurnLeft(startDir, targetDir, lateralOffset);

        int curveRadius = calculateOptimalRadius(lateralOffset, forwardDist, config);
        // The single curve uses one radius of forward room and one of lateral room. Example:
        // forward 30, lateral 20 and radius 10 give a lead-in of 20 and a final run of 10.
        int bezier1Length = Math.max(0, forwardDist - curveRadius);
        int curveArcLen = CurveSegment.curveArcLength(curveRadius);
        int bezier2Length = Math.max(0, Math.abs(lateralOffset) - curveRadius);

        int minFinalSegmentLength = Math.abs(elevationDiff) > 0 ? 8 : 0;
        // Here each radius block frees only one block of final length, so the full shortfall plus
        // one is removed. Example: lateral 14, radius 10 and rise 2 give 4, needed 4, radius 5 and
        // a final length of 9.
        if (bezier2Length < minFinalSegmentLength && Math.abs(elevationDiff) > 0) {
            int needed = minFinalSegmentLength - bezier2Length;
            int reducedRadius = Math.max(config.getMinCurveRadius(), curveRadius - needed - 1);

            if (reducedRadius < curveRadius) {
                curveRadius = reducedRadius;
                bezier1Length = Math.max(0, forwardDist - curveRadius);
                curveArcLen = CurveSegment.curveArcLength(curveRadius);
                bezier2Length = Math.max(0, Math.abs(lateralOffset) - curveRadius);
            }
        }

        boolean bankingEnabled = RailwaysUntoldConfig.areBankingCurvesEnabled();
        int curveArcForDistribution = bankingEnabled ? curveArcLen : 0;
        // The slots are lead-in, curve and final run; the final run's share is never read because
        // the last Bezier goes to the target's own Y.
        int[] elevations = distributeElevation(elevationDiff, bezier1Length, curveArcForDistribution, bezier2Length);

        int bezier1Elevation = elevations[0];
        int curveElevation = bankingEnabled ? elevations[1] : 0;

        List<PathSegment> segments = new ArrayList<>();
        BlockPos currentPos = startPos;
        Direction currentDir = startDir;
        int currentY = startPos.getY();

        if (bezier1Length > 0) {
            BlockPos bezier1End = currentPos.relative(currentDir, bezier1Length);
            bezier1End = new BlockPos(bezier1End.getX(), currentY + bezier1Elevation, bezier1End.getZ());
            segments.add(new BezierSegment(currentPos, currentDir, bezier1End, currentDir));
            currentPos = bezier1End;
            currentY += bezier1Elevation;
        }

        CurveSegment curve = new CurveSegment(currentPos, currentDir, curveRadius, turnLeft, curveElevation);
        segments.add(curve);
        currentPos = curve.getEndPosition();
        currentDir = curve.getEndDirection();

        // A radius clamped up to the minimum can carry the curve past the target, and a target
        // behind the new heading cannot be reached.
        int finalForwardDist = calculateForwardDistance(currentPos, currentDir, targetPos);
        if (finalForwardDist < 0) {
            TrackLogger.warn("[PATH-PLANNER] Single-curve would place target behind head (finalForward={}), rejecting path", finalForwardDist);
            return PlannedPath.invalid("Single-curve geometry places target behind head position");
        }

        segments.add(new BezierSegment(currentPos, currentDir, targetPos, targetDir));

        return validatePathSlopes(segments, targetPos, targetDir);
    }

    public static boolean isOnSameAxis(Direction d1, Direction d2) {
        // A null on either side counts as the same axis.
        if (d1 == null || d2 == null) return true;
        return d1 == d2 || d1 == d2.getOpposite();
    }

    /**
     * Signed distance ahead along dir. North is -Z and west is -X, which is why those subtractions
     * are swapped. Non-horizontal directions give 0.
     */
    public static int calculateForwardDistance(BlockPos from, Direction dir, BlockPos to) {
        return switch (dir) {
            case NORTH -> from.getZ() - to.getZ();
            case SOUTH -> to.getZ() - from.getZ();
            case EAST -> to.getX() - from.getX();
            case WEST -> from.getX() - to.getX();
            default -> 0;
        };
    }

    /**
     * Signed sideways distance, positive to the right of the heading and negative to the left.
     * Example: heading NORTH from x=0 to x=-5 gives -5, which is west and on the left.
     */
    public static int calculateLateralOffset(BlockPos from, Direction dir, BlockPos to) {
        return switch (dir) {
            case NORTH -> to.getX() - from.getX();
            case SOUTH -> from.getX() - to.getX();
            case EAST -> to.getZ() - from.getZ();
            case WEST -> from.getZ() - to.getZ();
            default -> 0;
        };
    }

    /**
     * If the target points along the head's own axis, neither rotation matches, and the fallback
     * turns left for a negative lateral offset.
     */
    public static boolean shouldTurnLeft(Direction headDir, Direction targetDir, int lateralOffset) {
        Direction leftResult = headDir.getCounterClockWise();
        Direction rightResult = headDir.getClockWise();
        Direction targetOpposite = targetDir.getOpposite();

        boolean leftMatchesTarget = leftResult == targetDir || leftResult == targetOpposite;
        boolean rightMatchesTarget = rightResult == targetDir || rightResult == targetOpposite;

        if (leftMatchesTarget && !rightMatchesTarget) {
            return true;
        }
        if (rightMatchesTarget && !leftMatchesTarget) {
            return false;
        }

        return lateralOffset < 0;
    }

    /**
     * Both curves use the minimum radius and turn the same way, with optional straights before and
     * between them. targetPos only picks the turn side through its lateral sign, and the path ends
     * wherever the second curve ends.
     */
    public static PlannedPath planUTurn(
            BlockPos startPos,
            Direction startDir,
            BlockPos targetPos,
            PathPlannerConfig config,
            int leadInLength,
            int middleLength
    ) {
        int lateralOffset = calculateLateralOffset(startPos, startDir, targetPos);
        boolean turnLeft = lateralOffset < 0;
        int curveRadius = config.getMinCurveRadius();

        List<PathSegment> segments = new ArrayList<>();
        BlockPos currentPos = startPos;
        Direction currentDir = startDir;

        if (leadInLength > 0) {
            BlockPos leadInEnd = currentPos.relative(currentDir, leadInLength);
            segments.add(new BezierSegment(currentPos, currentDir, leadInEnd, currentDir));
            currentPos = leadInEnd;
        }

        CurveSegment curve1 = new CurveSegment(currentPos, currentDir, curveRadius, turnLeft, 0);
        segments.add(curve1);
        currentPos = curve1.getEndPosition();
        currentDir = curve1.getEndDirection();

        if (middleLength > 0) {
            BlockPos middleEnd = currentPos.relative(currentDir, middleLength);
            segments.add(new BezierSegment(currentPos, currentDir, middleEnd, currentDir));
            currentPos = middleEnd;
        }

        CurveSegment curve2 = new CurveSegment(currentPos, currentDir, curveRadius, turnLeft, 0);
        segments.add(curve2);
        currentPos = curve2.getEndPosition();
        currentDir = curve2.getEndDirection();

        return PlannedPath.success(segments, currentPos, currentDir);
    }

    public static PlannedPath planUTurn(
            BlockPos startPos,
            Direction startDir,
            BlockPos targetPos,
            PathPlannerConfig config
    ) {
        // No lead-in and no middle straight, so the two curves join directly.
        return planUTurn(startPos, startDir, targetPos, config, 0, 0);
    }

    public static boolean isTargetBehind(BlockPos startPos, Direction startDir, BlockPos targetPos) {
        // The same test planPathInternal uses to refuse a target.
        return calculateForwardDistance(startPos, startDir, targetPos) < 0;
    }
}
