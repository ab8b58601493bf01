package com.prilevik.railwaysuntold.util.core;

/**
 * Common interface for components that can clear their accumulated state.
 */
@FunctionalInterface
public interface Clearable {

    /**
     * Clears all internal state/caches held by this component.
     */
    void clear();
}
