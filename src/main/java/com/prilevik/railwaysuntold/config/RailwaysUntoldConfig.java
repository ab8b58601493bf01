/*
 * Gives static access to the generator settings. Each getter reads its Config value through read,
 * which returns the spec's default until the config file has loaded. For example,
 * getMinCurveRadius returns 10 before loading and the file's value after. getDefault hands out one
 * shared instance, which holds no fields of its own.
 */
package com.prilevik.railwaysuntold.config;

import com.prilevik.railwaysuntold.Config;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Generator settings read from {@link Config}; before the config is loaded the defaults apply.
 */
public class RailwaysUntoldConfig {
    private static final RailwaysUntoldConfig DEFAULT = new RailwaysUntoldConfig();

    public static RailwaysUntoldConfig getDefault() {
        return DEFAULT;
    }

    public static boolean areBankingCurvesEnabled() {
        return read(Config.BANKING_CURVES);
    }

    public static boolean areLateralsEnabled() {
        return read(Config.LATERALS);
    }

    public static int getLateralOffset() {
        return read(Config.LATERAL_OFFSET);
    }

    public static int getMinCurveRadius() {
        return read(Config.MIN_CURVE_RADIUS);
    }

    public static int getMaxCurveRadius() {
        return read(Config.MAX_CURVE_RADIUS);
    }

    public static double getMaxSlopeRatio() {
        return read(Config.MAX_SLOPE_RATIO);
    }

    private static <T> T read(ModConfigSpec.ConfigValue<T> value) {
        // Checking isLoaded first means a getter called early still returns a value, for example
        // maxSlopeRatio 0.5, instead of touching an unloaded value.
        return Config.SPEC.isLoaded() ? value.get() : value.getDefault();
    }
}
