package com.prilevik.railwaysuntold.worldgen.planner.terrain;

import com.prilevik.railwaysuntold.config.RailwaysUntoldConfig;
import com.prilevik.railwaysuntold.util.core.TrackLogger;
import com.prilevik.railwaysuntold.worldgen.planner.PathSegment;

import java.util.List;

import net.minecraft.core.BlockPos;

/**
 * Slope checks for finalized path segments.
 */
public final class ElevationDistributor {

    private ElevationDistributor() {
        // Utility class
    }

    /**
     * Result of segment slope validation.
     * @param segmentIndex 0-based index of the invalid segment
     * @param message Error message describing the constraint violation
     */
    public record SegmentSlopeError(int segmentIndex, String message) {}

    /**
     * Validates that each segment doesn't exceed the max slope ratio (rise per run).
     *
     * @param segments All finalized path segments
     * @return SegmentSlopeError with the FIRST invalid segment index and message, or null if all valid
     */
    public static SegmentSlopeError validateSegmentSlopesWithIndex(List<PathSegment> segments) {
        // Stops at the first failing segment, so later segments are never checked or logged.
        for (int i = 0; i < segments.size(); i++) {
            PathSegment segment = segments.get(i);
            BlockPos segStart = segment.getStart();
            BlockPos end = segment.getEndPosition();

            // Calculate this segment's horizontal and vertical distances
            int dx = Math.abs(end.getX() - segStart.getX());
            int dz = Math.abs(end.getZ() - segStart.getZ());
            // A Manhattan run makes diagonals count longer than their straight-line length: dx 3
            // and dz 4 give 7, not 5, which lowers the ratio.
            int horizontalDist = dx + dz; // Manhattan distance

            // Absolute value, so climbs and descents face the same limit.
            int elevationDelta = Math.abs(end.getY() - segStart.getY());

            // Skip zero-horizontal segments (pure vertical)
            if (horizontalDist == 0) {
                // Vertical-only segments should have no elevation change
                if (elevationDelta > 0) {
                    // Any rise with zero run fails; the returned index is 0-based while the
                    // message numbers segments from 1.
                    return new SegmentSlopeError(i, String.format(
                        "Segment %d (%s) has elevation change %d with no horizontal distance",
                        i + 1, segment.type, elevationDelta));
                }
                continue;
            }

            // Horizontal distance used for the slope calculation
            int horizontalDistance = horizontalDist;

            // Check slope ratio for this segment
            // Allow 2 extra horizontal blocks for Bezier curves
            if (segment.type == PathSegment.Type.BEZIER) {
                // Clamped to 1 so a short curve never divides by zero: run 10 and rise 3 give 3/8
                // = 0.375, while run 2 leaves 1, so the ratio equals the rise.
                horizontalDistance = Math.max(1, horizontalDistance - 2);
            }
            double slopeRatio = (double) elevationDelta / horizontalDistance;

            // Get max slope ratio from configuration
            double maxSlopeRatio = RailwaysUntoldConfig.getMaxSlopeRatio();
            // A ratio exactly equal to the maximum passes.
            if (slopeRatio > maxSlopeRatio) {
                TrackLogger.warn("[SLOPE-VALIDATOR] Segment {} ({}) slope {}:1 exceeds max {}:1 - elevation {} over {} horizontal blocks",
                    i + 1, segment.type, String.format("%.2f", slopeRatio), maxSlopeRatio, elevationDelta, horizontalDist);
                return new SegmentSlopeError(i, String.format(
                    "Segment %d (%s) has slope %.2f:1 (max %.1f:1) - elevation %d over %d horizontal blocks",
                    i + 1, segment.type, slopeRatio, maxSlopeRatio, elevationDelta, horizontalDist));
            }
        }

        return null; // All valid!
    }

}
