/*
 * Screens a station placement against a track head using the planner's own distance math.
 * hasAdequateApproachGeometry checks whether the forward room is enough for the curve radius that
 * the station config requires. hasStationZoneOvershoot inspects an already planned path for
 * interior segment ends that pass the entry point while staying close to the station's line. Both
 * reduce positions to signed distances along a horizontal axis, and vertical directions give zero.
 */
package com.prilevik.railwaysuntold.worldgen.placement.village;

import com.prilevik.railwaysuntold.worldgen.planner.PathPlanner;
import com.prilevik.railwaysuntold.worldgen.planner.PathPlannerConfig;
import com.prilevik.railwaysuntold.worldgen.planner.PlannedPath;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class StationPositionEvaluator {

    /**
     * Width in blocks of the band on either side of the entry point; a segment end past the entry
     * and inside this band counts as overshoot.
     */
    private static final int STATION_ZONE_PROXIMITY_THRESHOLD = 16;

    public record CandidatePosition(
            BlockPos stationPosition,
            BlockPos entryPoint,
            int distanceFromCenter
    ) {}

    public static boolean hasAdequateApproachGeometry(
            BlockPos trackPos,
            Direction trackDir,
            BlockPos entryPoint,
            Direction stationTrackDir) {

        int forwardDist = PathPlanner.calculateForwardDistance(trackPos, trackDir, entryPoint);
        int lateralOffset = Math.abs(PathPlanner.calculateLateralOffset(trackPos, trackDir, entryPoint));

        // A target behind the head passes here; planPath refuses that case separately.
        if (forwardDist < 0) {
            return true;
        }

        PathPlannerConfig config = PathPlannerConfig.forStation();
        int minRadius = config.getMinCurveRadius();
        boolean sameAxis = PathPlanner.isOnSameAxis(trackDir, stationTrackDir);

        // Same-axis headings need two curves and so twice the radius of forward room, while a
        // perpendicular heading needs one. Example with minRadius 10, lateral 25 and forward 15:
        // same axis fails because it needs 20, but perpendicular passes.
        int requiredForward;
        if (sameAxis) {
            requiredForward = 2 * minRadius;
        } else {
            requiredForward = minRadius;
        }

        return lateralOffset <= minRadius || forwardDist >= requiredForward;
    }

    public static boolean hasStationZoneOvershoot(
            PlannedPath path, BlockPos entryPoint, BlockPos stationCenter, Direction trackAxis) {

        if (path.segments.size() <= 1) return false;

        int entryAlongAxis = componentAlongDirection(entryPoint, trackAxis);
        int stationAlongAxis = componentAlongDirection(stationCenter, trackAxis);
        int intoStationSign = Integer.signum(stationAlongAxis - entryAlongAxis);
        // When entry and station sit level on the axis there is no "into the station" direction,
        // so nothing can overshoot.
        if (intoStationSign == 0) return false;

        for (int i = 0; i < path.segments.size() - 1; i++) {
            BlockPos segEnd = path.segments.get(i).getEndPosition();
            int segAlongAxis = componentAlongDirection(segEnd, trackAxis);
            // Positive means the end lies beyond the entry, toward the station. Example: entry
            // z=100, station z=120 and end z=105 give sign +1 and a distance of 5.
            int distPastEntry = (segAlongAxis - entryAlongAxis) * intoStationSign;

            if (distPastEntry > 0) {
                int lateralDist = Math.abs(
                        componentAlongDirection(segEnd, perpendicularTo(trackAxis))
                        - componentAlongDirection(entryPoint, perpendicularTo(trackAxis)));
                if (lateralDist < STATION_ZONE_PROXIMITY_THRESHOLD) {
                    return true;
                }
            }
        }

        return false;
    }

    private static int componentAlongDirection(BlockPos pos, Direction dir) {
        return switch (dir) {
            case NORTH, SOUTH -> pos.getZ();
            case EAST, WEST -> pos.getX();
            default -> 0;
        };
    }

    private static Direction perpendicularTo(Direction dir) {
        return switch (dir) {
            case NORTH, SOUTH -> Direction.EAST;
            case EAST, WEST -> Direction.NORTH;
            default -> Direction.NORTH;
        };
    }

}
