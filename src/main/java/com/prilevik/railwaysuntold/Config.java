/*
 * Defines the mod's COMMON config spec: seven generator and contraption settings, each with a
 * default and, for numbers, an allowed range. Every value is defined on one shared builder, and
 * SPEC is built from it last, so it holds all of them. The mod registers SPEC with its container.
 * Other code reads the values at runtime: some reads go through RailwaysUntoldConfig, which falls
 * back to the defaults until the spec is loaded, and some check SPEC.isLoaded() directly.
 */
package com.prilevik.railwaysuntold;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * The mod's config, registered as COMMON so it is loaded before common setup.
 */
public class Config {
    /**
     * Static fields initialise in textual order, so this builder must come before every define
     * call, and SPEC must come after all of them. A value defined after SPEC would not be part of
     * the built spec.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec.BooleanValue CONTRAPTION_WORKSTATIONS = BUILDER
            .comment("Crafting tables, stonecutters, grindstones, cartography tables, smithing tables, looms and anvils work on moving contraptions")
            .define("contraptionWorkstations", true);
    public static final ModConfigSpec.BooleanValue CONTRAPTION_BED_SLEEPING = BUILDER
            .comment("Players can sleep in beds on trains and respawn there")
            .define("contraptionBedSleeping", true);
    public static final ModConfigSpec.BooleanValue SOLID_TRACK_COLLISION = BUILDER
            .comment("Curved track blocks get a solid collision shape")
            .define("solidTrackCollision", true);
    public static final ModConfigSpec.BooleanValue BANKING_CURVES = BUILDER
            .comment("Generated curves may climb or descend")
            .define("bankingCurves", true);
    /**
     * Off by default, so generated track only lines up by curving unless a config turns this on.
     */
    public static final ModConfigSpec.BooleanValue LATERALS = BUILDER
            .comment("Generated track may shift sideways to line up with its target")
            .define("laterals", false);
    public static final ModConfigSpec.IntValue LATERAL_OFFSET = BUILDER
            .comment("Largest sideways offset (blocks) taken as aligned when laterals are on")
            .defineInRange("lateralOffset", 4, 1, 16);
    /**
     * The minimum and maximum radius ranges are each checked on their own; nothing in this spec
     * compares the two values.
     */
    public static final ModConfigSpec.IntValue MIN_CURVE_RADIUS = BUILDER
            .comment("Smallest curve radius (blocks) of generated track")
            .defineInRange("minCurveRadius", 10, 4, 64);
    public static final ModConfigSpec.IntValue MAX_CURVE_RADIUS = BUILDER
            .comment("Largest curve radius (blocks) of generated track")
            .defineInRange("maxCurveRadius", 25, 4, 128);
    /**
     * A value of 0.5 means one block of climb for every two blocks of run; the range allows 0.05
     * up to 1.0, which is one block up per block forward.
     */
    public static final ModConfigSpec.DoubleValue MAX_SLOPE_RATIO = BUILDER
            .comment("Steepest slope of generated track: blocks of climb per block of run")
            .defineInRange("maxSlopeRatio", 0.5, 0.05, 1.0);

    /**
     * Building freezes the definitions; the values can only be read once the config file has been
     * loaded into this spec.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();
}
