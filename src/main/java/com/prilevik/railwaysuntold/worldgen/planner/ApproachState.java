/*
 * clearApproachPath does nothing here, so callers may invoke it at any time.
 */
package com.prilevik.railwaysuntold.worldgen.planner;

/**
 * Base of a head's approach toward its target. The route is planned as the head goes, so no
 * approach path is kept ahead of it and there is none to clear.
 */
public class ApproachState {

    public void clearApproachPath() {
    }
}
