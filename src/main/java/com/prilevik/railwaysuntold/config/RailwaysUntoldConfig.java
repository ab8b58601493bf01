package com.prilevik.railwaysuntold.config;

import com.prilevik.railwaysuntold.Config;

import java.util.function.Supplier;

/**
 * Generator settings read from {@link Config}; before the config is loaded the defaults apply.
 */
public class RailwaysUntoldConfig {
    private static final RailwaysUntoldConfig DEFAULT = new RailwaysUntoldConfig();

    public static RailwaysUntoldConfig getDefault() {
        return DEFAULT;
    }

    public static boolean areBankingCurvesEnabled() {
        return read(Config.BANKING_CURVES::get, true);
    }

    public static boolean areLateralsEnabled() {
        return read(Config.LATERALS::get, false);
    }

    public static int getLateralOffset() {
        return read(Config.LATERAL_OFFSET::get, 4);
    }

    public static int getMinCurveRadius() {
        return read(Config.MIN_CURVE_RADIUS::get, 10);
    }

    public static int getMaxCurveRadius() {
        return read(Config.MAX_CURVE_RADIUS::get, 25);
    }

    public static double getMaxSlopeRatio() {
        return read(Config.MAX_SLOPE_RATIO::get, 0.5);
    }

    private static <T> T read(Supplier<T> value, T fallback) {
        return Config.SPEC.isLoaded() ? value.get() : fallback;
    }
}
