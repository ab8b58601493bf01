package com.prilevik.railwaysuntold.worldgen.planner;

import com.prilevik.railwaysuntold.config.RailwaysUntoldConfig;

/**
 * Configuration for the PathPlanner system.
 * Controls curve geometry and behavior.
 *
 * For station building (fixed geometry):
 *   - minCurveRadius = 10
 *   - maxCurveRadius = 25
 *   - alignmentThreshold = 2 (or from config if laterals enabled)
 *
 * For custom targets (user-configurable):
 *   - minCurveRadius = from config
 *   - maxCurveRadius = from config
 *   - alignmentThreshold = 2 (or from config if laterals enabled)
 */
public class PathPlannerConfig {

    // Station building constants - fixed geometry
    private static final int STATION_MIN_CURVE_RADIUS = 10;
    private static final int STATION_MAX_CURVE_RADIUS = 25;
    private static final int DEFAULT_ALIGNMENT_THRESHOLD = 2;

    private final int minCurveRadius;
    private final int maxCurveRadius;
    private final int alignmentThreshold;

    /**
     * Values are copied once at build time, so later changes to the builder or the user config do
     * not alter this instance.
     */
    private PathPlannerConfig(Builder builder) {
        this.minCurveRadius = builder.minCurveRadius;
        this.maxCurveRadius = builder.maxCurveRadius;
        this.alignmentThreshold = builder.alignmentThreshold;
    }

    public int getMinCurveRadius() {
        return minCurveRadius;
    }

    public int getMaxCurveRadius() {
        return maxCurveRadius;
    }

    public int getAlignmentThreshold() {
        return alignmentThreshold;
    }

    /**
     * Gets the alignment threshold.
     * When laterals are enabled, uses the lateral offset from config.
     */
    private static int getConfiguredAlignmentThreshold() {
        // Read on every call, so an existing config keeps the threshold it was built with. With
        // laterals on, the lateral offset replaces the default of 2.
        if (RailwaysUntoldConfig.areLateralsEnabled()) {
            return RailwaysUntoldConfig.getLateralOffset();
        }
        return DEFAULT_ALIGNMENT_THRESHOLD;
    }

    /**
     * Creates a config for station building (fixed geometry).
     */
    public static PathPlannerConfig forStation() {
        // Station radii stay fixed whatever the user config says. Only the alignment threshold
        // follows config.
        return new Builder()
            .minCurveRadius(STATION_MIN_CURVE_RADIUS)
            .maxCurveRadius(STATION_MAX_CURVE_RADIUS)
            .alignmentThreshold(getConfiguredAlignmentThreshold())
            .build();
    }

    /**
     * Creates a config for custom target paths (user-configurable).
     */
    public static PathPlannerConfig forCustomTarget() {
        return new Builder()
            .minCurveRadius(RailwaysUntoldConfig.getMinCurveRadius())
            .maxCurveRadius(RailwaysUntoldConfig.getMaxCurveRadius())
            .alignmentThreshold(getConfiguredAlignmentThreshold())
            .build();
    }

    public static class Builder {
        /**
         * These defaults are read from config when the Builder is created, so unset radii take the
         * user values as they were at that moment.
         */
        private int minCurveRadius = RailwaysUntoldConfig.getMinCurveRadius();
        private int maxCurveRadius = RailwaysUntoldConfig.getMaxCurveRadius();
        /**
         * Stays 2 even when laterals are enabled. The factories pass the configured value
         * explicitly.
         */
        private int alignmentThreshold = DEFAULT_ALIGNMENT_THRESHOLD;

        public Builder minCurveRadius(int radius) {
            this.minCurveRadius = radius;
            return this;
        }

        public Builder maxCurveRadius(int radius) {
            this.maxCurveRadius = radius;
            return this;
        }

        public Builder alignmentThreshold(int threshold) {
            this.alignmentThreshold = threshold;
            return this;
        }

        public PathPlannerConfig build() {
            return new PathPlannerConfig(this);
        }
    }
}
