package com.prilevik.railwaysuntold.worldgen.terrain;

/**
 * Terrain classification used for segment generation.
 */
public class TerrainZoneAnalyzer {

    /**
     * Types of terrain features detected ahead.
     */
    public enum TerrainType {
        /**
         * Declaration order fixes each constant's ordinal, so reordering changes ordinal() and
         * compareTo results.
         */
        OPEN,           // Clear terrain
        MOUNTAIN,       // High peaks
        RAVINE,         // Deep valleys
        CLIFF_UP,       // Sudden elevation gain
        CLIFF_DOWN      // Sudden elevation loss
    }

}
