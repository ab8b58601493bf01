/*
 * Drives the step-by-step debug commands on a track generator's head 1. coarse plans
 * asynchronously and must run again after a tick to report. precision needs an existing coarse
 * route, and execute runs the precision route and moves the head, after which coarse plans again
 * from the new position. The errors test covers a missing head, precision before coarse, and a
 * head already past its target. Results come from the command log lines and DebugRouteData's
 * static fields.
 */
package com.prilevik.railwaysuntold.commands;

import com.prilevik.railwaysuntold.debug.DebugRouteData;
import org.junit.jupiter.api.Test;

import java.util.List;

import static com.prilevik.railwaysuntold.TestGame.fresh;
import static com.prilevik.railwaysuntold.TestGame.type;
import static org.junit.jupiter.api.Assertions.*;

/** Job 5: /railwaysuntold coarse|precision|execute on a generator's head 1 (east from 2 65 0). */
class StepModeCommandsTest {
    /**
     * The generator sits at x=2 facing east; its head 1 starts planning from x=6.
     */
    static void generator() {
        fresh();
        type("give track_generator", "place track_generator 2 65 0 east");
    }

    /**
     * Runs one command and joins its output into one string, failing if it logged nothing.
     */
    static String one(String verb) {
        List<String> out = type(verb);
        assertFalse(out.isEmpty(), verb);
        return String.join("\n", out);
    }

    @Test
    void coarseThenPrecisionThenExecuteAndAStaleRouteIsPlannedAgain() {
        generator();
        assertTrue(one("/railwaysuntold coarse 1").endsWith(
                "planning fresh route from BlockPos{x=6, y=65, z=0} (async). Run again to see it."));
        // The tick lets the async plan finish, so the next coarse run reports it instead of
        // starting another.
        type("tick");
        assertTrue(one("/railwaysuntold coarse 1").matches("(?s).*\\[cmd] Head 1: coarse route — \\d+ waypoints, \\d+ segments"));
        assertEquals(DebugRouteData.Phase.COARSE, DebugRouteData.currentPhase);
        assertEquals(6, DebugRouteData.coarseWaypoints.get(0).getX());
        assertTrue(one("/railwaysuntold precision 1").matches("\\[cmd] Head 1: precision route — \\d+ segments \\(\\d+ curves, 0 bridges, 0 tunnels\\)"));
        assertEquals(DebugRouteData.Phase.PRECISION, DebugRouteData.currentPhase);
        assertFalse(DebugRouteData.precisionNodes.isEmpty());
        // The exact text fixes the run: 8 ticks, segments 1 to 8, and the head moving from x=22 to
        // x=134. The next coarse must therefore plan again from 134.
        assertEquals("[cmd] Head 1: executed 8 ticks, BlockPos{x=22, y=65, z=0} -> BlockPos{x=134, y=65, z=0} (segment 1 -> 8)",
                one("/railwaysuntold execute 1"));
        assertTrue(one("/railwaysuntold coarse 1").endsWith("planning fresh route from BlockPos{x=134, y=65, z=0} (async). Run again to see it."));
        type("tick", "/railwaysuntold coarse 1");
        assertEquals(134, DebugRouteData.coarseWaypoints.get(0).getX());
    }

    @Test
    void errors() {
        fresh();
        String notFound = "[cmd-fail] Head not found";
        assertEquals(notFound, one("/railwaysuntold execute 1"));
        // A generator exists now but no coarse route has been planned, so precision has nothing to
        // refine.
        generator();
        assertEquals("[cmd-fail] Head 1 has no precision route. Run /railwaysuntold coarse first.", one("/railwaysuntold precision 1"));
        // Head 9 does not exist, and all three verbs report the same failure for it.
        for (String c : List.of("coarse", "precision", "execute")) assertEquals(notFound, one("/railwaysuntold " + c + " 9"));
        // A connector target just above the track's start: the head's approach curves carry it past the target.
        fresh();
        type("tp 6 75 2", "/railwaysuntold target", "tp 0 65 0", "give track_location_connector",
                "place track_location_connector 2 65 0 east", "use 2 65 0", "click Build Track to Target", "tick 3",
                "/railwaysuntold coarse 1", "tick");
        assertEquals("[cmd-fail] Head 1: target at BlockPos{x=6, y=75, z=2} is BEHIND the head — head overshot. Precision route has 0 segments.",
                one("/railwaysuntold precision 1"));
    }
}
