package com.prilevik.railwaysuntold.worldgen.head;

import com.prilevik.railwaysuntold.worldgen.planner.ApproachState;

import net.minecraft.core.BlockPos;

/**
 * Stores approach state when a custom destination target is set.
 *
 * Path planning is triggered within 200 manhattan distance of the target;
 * the target counts as reached within 5 manhattan distance.
 */
public class CustomTargetApproachState extends ApproachState {

    // Distance at which to trigger path planning (in blocks)
    public static final int PATH_PLANNING_DISTANCE = 200;

    // Distance at which target is considered reached
    public static final int TARGET_REACHED_DISTANCE = 5;

    // Target position
    private BlockPos targetPos;

    // Whether path planning has been triggered
    private boolean pathPlanningTriggered;

    /**
     * Sets the target position.
     * Also clears any previously found approach path.
     */
    public void setTargetPos(BlockPos target) {
        this.targetPos = target;
        // Resetting the flag lets path planning fire again for the new target.
        this.pathPlanningTriggered = false;
        // Clear any previously found path when new target is set
        this.clearApproachPath();
    }

    /**
     * Gets the target position.
     */
    public BlockPos getTargetPos() {
        return targetPos;
    }

    /**
     * Returns true if a target position is set.
     */
    public boolean hasTarget() {
        return targetPos != null;
    }

    /**
     * Returns true when a custom target is set - branching is disabled then.
     */
    public boolean isBranchingDisabled() {
        // This is the same test as hasTarget, so any target disables branching. The same holds for
        // village targeting below.
        return targetPos != null;
    }

    /**
     * Returns true when a custom target is set - village targeting is disabled then.
     */
    public boolean isVillageTargetingDisabled() {
        return targetPos != null;
    }

    /**
     * Marks path planning as triggered.
     */
    public void markPathPlanningTriggered() {
        this.pathPlanningTriggered = true;
    }

    /**
     * Returns true if path planning should be triggered.
     * This is when within PATH_PLANNING_DISTANCE of target and path planning hasn't been triggered yet.
     */
    public boolean shouldTriggerPathPlanning(BlockPos currentPos) {
        // Planning fires at most once per target, but only if the caller calls
        // markPathPlanningTriggered. Without that call, this stays true on every check while in
        // range.
        if (targetPos == null || pathPlanningTriggered) {
            return false;
        }
        // Manhattan distance includes Y, so height difference counts toward both thresholds.
        int distance = currentPos.distManhattan(targetPos);
        return distance <= PATH_PLANNING_DISTANCE;
    }

    /**
     * Returns true if the target has been reached.
     * Within TARGET_REACHED_DISTANCE manhattan distance.
     */
    public boolean hasReachedTarget(BlockPos currentPos) {
        if (targetPos == null) {
            return false;
        }
        int distance = currentPos.distManhattan(targetPos);
        // Example: offsets of 3, 1 and 1 sum to 5, which counts as reached. Offsets of 3, 0 and 3
        // sum to 6, which does not.
        return distance <= TARGET_REACHED_DISTANCE;
    }
}
