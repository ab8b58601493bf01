package com.prilevik.railwaysuntold.worldgen.planner;

import javax.annotation.Nullable;

/**
 * Holds the approach path planned toward a head's target, if any.
 */
public class ApproachState {
    @Nullable
    protected PlannedPath approachPath;

    public void clearApproachPath() {
        this.approachPath = null;
    }
}
