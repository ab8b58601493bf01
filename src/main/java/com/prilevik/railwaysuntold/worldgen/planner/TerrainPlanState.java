/*
 * Holds a head's coarse and precision routes, plus a counter that tags asynchronous planning
 * requests. beginRequest returns a new id and marks a request pending, and finishRequest accepts
 * only the newest id. clear drops both routes and bumps the counter, so any answer still in flight
 * is rejected.
 */
package com.prilevik.railwaysuntold.worldgen.planner;

import com.prilevik.railwaysuntold.worldgen.planner.noise.CoarseRoute;
import com.prilevik.railwaysuntold.worldgen.planner.noise.PrecisionRoute;

import javax.annotation.Nullable;

/**
 * A head's coarse route and the precision route compiled from it. A request number marks the
 * coarse route being planned off the server thread; only the latest request may attach.
 */
public class TerrainPlanState {
    @Nullable private CoarseRoute coarseRoute;
    @Nullable private PrecisionRoute precisionRoute;
    private int request;
    private boolean pending;

    @Nullable
    public CoarseRoute getCoarseRoute() {
        return coarseRoute;
    }

    public void setCoarseRoute(@Nullable CoarseRoute route) {
        this.coarseRoute = route;
    }

    @Nullable
    public PrecisionRoute getPrecisionRoute() {
        return precisionRoute;
    }

    public void setPrecisionRoute(@Nullable PrecisionRoute route) {
        this.precisionRoute = route;
    }

    public int beginRequest() {
        pending = true;
        // Pre-increment, so the first request gets id 1.
        return ++request;
    }

    /**
     * True when the answer belongs to the latest request; that request is then no longer pending.
     */
    public boolean finishRequest(int id) {
        // A stale id leaves pending untouched, because a newer request is still outstanding.
        if (id != request) return false;
        pending = false;
        return true;
    }

    public boolean isPending() {
        return pending;
    }

    public void clear() {
        coarseRoute = null;
        precisionRoute = null;
        // Bumping the counter orphans any request in flight: its finishRequest call will return
        // false.
        request++;
        pending = false;
    }
}
