package com.prilevik.railwaysuntold.worldgen.placement;

/**
 * Progress tracking hooks; currently they do nothing.
 */
public class ProgressTracker {

    /**
     * Called when a placement succeeds.
     */
    public void recordSuccess() {
        // No-op
    }

    /**
     * Checks placement progress.
     *
     * @return always false
     */
    public boolean checkProgressAndHandle() {
        // No state is kept, so recordSuccess calls never change this result.
        return false;
    }
}
