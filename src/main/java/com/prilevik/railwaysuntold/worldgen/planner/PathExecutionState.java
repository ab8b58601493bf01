/*
 * Cursor over a path's segments; the default clearRemainingPath drains it by advancing until no
 * current segment remains.
 */
package com.prilevik.railwaysuntold.worldgen.planner;

public interface PathExecutionState {
    PathSegment getCurrentSegment();
    void advanceToNextSegment();
    default boolean isStructureEscape() { return false; }
    default void clearRemainingPath() {
        while (getCurrentSegment() != null) advanceToNextSegment();
    }
}
