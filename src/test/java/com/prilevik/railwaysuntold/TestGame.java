/*
 * Shared harness for the tests. fresh loads the mod and restarts the host server, so each test
 * gets a new world and an empty log. type feeds launcher lines and returns only the log lines they
 * produced, while assertLogged searches the whole log. Every test calls fresh first, so the log
 * and the world state always start empty.
 */
package com.prilevik.railwaysuntold;

import net.minecraft.server.level.ServerPlayer;
import standin.Host;
import standin.Launcher;
import standin.Log;
import standin.ModLoader;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Test helper: the mod loaded once per test JVM in the stand-in game, a fresh world per test,
 * and player actions typed as in the launcher.
 */
public final class TestGame {
    private TestGame() {
    }

    /** Loads the mod (once) and starts a fresh world; stopping the old one clears the mod's static state. */
    public static ServerPlayer fresh() {
        ModLoader.load();
        // Stopping the previous server before starting clears state left by the last test; on the
        // first call there is no server to stop.
        if (Host.server != null) Host.stop();
        Host.start();
        Log.clear();
        return Host.player;
    }

    /** Types player actions, one per line, as in the launcher; returns what they logged. */
    public static List<String> type(String... lines) {
        // The log size before running marks where the new lines begin; for example, 12 lines
        // before and 15 after returns the lines at indexes 12 to 14.
        int from = Log.lines().size();
        for (String line : lines) Launcher.run(line);
        // copyOf turns the subList view into a fixed list that lines logged later cannot change.
        return List.copyOf(Log.lines().subList(from, Log.lines().size()));
    }

    /** Asserts that some logged line contains the text. */
    public static void assertLogged(String text) {
        assertTrue(Log.lines().stream().anyMatch(l -> l.contains(text)), () -> "no line with '" + text + "' in " + Log.lines());
    }
}
