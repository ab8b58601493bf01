/*
 * Sends track-generation messages to a logger with its own name.
 */
package com.prilevik.railwaysuntold.util.core;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Logger for track generation; messages use SLF4J {} placeholders.
 */
public final class TrackLogger {
    /**
     * This name appears on every line, so the track messages can be filtered apart from other
     * logging.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger("RailwaysUntold/Track");

    private TrackLogger() {
    }

    public static void info(String format, Object... args) {
        // Under SLF4J rules, a Throwable passed as the last argument with no placeholder left is
        // logged as a stack trace.
        LOGGER.info(format, args);
    }

    public static void warn(String format, Object... args) {
        LOGGER.warn(format, args);
    }
}
