/*
 * An ordered list of waypoints whose first entry is the head's own position. It also offers a view
 * that groups consecutive waypoints of equal terrain type.
 */
package com.prilevik.railwaysuntold.worldgen.planner.noise;

import com.prilevik.railwaysuntold.worldgen.terrain.TerrainZoneAnalyzer.TerrainType;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;

/**
 * Waypoints from the head toward its route target: the sampled terrain position, the track height
 * advised there and the terrain type of the stretch leading up to it.
 */
public class CoarseRoute {

    public record CoarseWaypoint(BlockPos position, int advisedTrackY, TerrainType type) {
    }

    private final List<CoarseWaypoint> waypoints;

    public CoarseRoute(List<CoarseWaypoint> waypoints) {
        this.waypoints = waypoints;
    }

    public List<CoarseWaypoint> getWaypoints() {
        return waypoints;
    }

    /**
     * Runs of consecutive waypoints of the same terrain type.
     */
    public List<List<CoarseWaypoint>> getCoarseSegments() {
        List<List<CoarseWaypoint>> runs = new ArrayList<>();
        for (CoarseWaypoint wp : waypoints) {
            // A new run starts at the first waypoint or whenever the type changes. For example,
            // OPEN, OPEN, MOUNTAIN, OPEN gives three runs of 2, 1 and 1; an empty route gives no
            // runs.
            if (runs.isEmpty() || runs.get(runs.size() - 1).get(0).type() != wp.type()) {
                runs.add(new ArrayList<>());
            }
            runs.get(runs.size() - 1).add(wp);
        }
        return runs;
    }
}
