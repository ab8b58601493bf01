/*
 * Keeps a head's chosen village together with the station plan locked for it, plus a fallback
 * exploration point. getRouteTarget prefers the plan's entry whenever a plan is held, so the
 * exploration point only matters while no village is locked. The three positions are written to
 * NBT under optional keys and read back the same way.
 */
package com.prilevik.railwaysuntold.worldgen.head;

import com.prilevik.railwaysuntold.worldgen.village.StationPlan;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;

/**
 * A head's target village with its locked station plan, or else its exploration target.
 */
public class HeadVillageState {
    @Nullable private BlockPos targetVillage;
    @Nullable private StationPlan lockedPlan;
    @Nullable private BlockPos explorationTarget;

    /**
     * The station entry when a village is targeted, else the exploration target.
     */
    @Nullable
    public BlockPos getRouteTarget() {
        // While a plan is locked, its entry wins even if an exploration target is also set.
        return lockedPlan != null ? lockedPlan.entryPos() : explorationTarget;
    }

    public void setExplorationTarget(BlockPos target) {
        this.explorationTarget = target;
    }

    public boolean hasTargetVillage() {
        return targetVillage != null;
    }

    public BlockPos getTargetVillageCenter() {
        return targetVillage;
    }

    @Nullable
    public StationPlan getLockedStationPlan() {
        return lockedPlan;
    }

    /**
     * The exploration target is left as it was; it is hidden behind the plan until releaseVillage
     * clears the plan.
     */
    public void lockVillage(BlockPos village, StationPlan plan) {
        this.targetVillage = village;
        this.lockedPlan = plan;
    }

    /**
     * Drops the village and its plan (the station was built or cannot be reached).
     */
    public void releaseVillage() {
        // explorationTarget survives, so getRouteTarget falls back to the last exploration point
        // until a new one is set.
        this.targetVillage = null;
        this.lockedPlan = null;
    }

    public CompoundTag toNbt() {
        CompoundTag tag = new CompoundTag();
        if (targetVillage != null) {
            // asLong packs x, y and z into one long, which BlockPos.of unpacks in load.
            tag.putLong("Village", targetVillage.asLong());
        }
        if (lockedPlan != null) {
            tag.put("Plan", lockedPlan.toNbt());
        }
        if (explorationTarget != null) {
            tag.putLong("Explore", explorationTarget.asLong());
        }
        return tag;
    }

    public void load(CompoundTag tag) {
        // Only keys that are present are read; a field whose key is missing keeps whatever value
        // it held before load.
        if (tag.contains("Village")) {
            targetVillage = BlockPos.of(tag.getLong("Village"));
        }
        if (tag.contains("Plan")) {
            lockedPlan = StationPlan.fromNbt(tag.getCompound("Plan"));
        }
        if (tag.contains("Explore")) {
            explorationTarget = BlockPos.of(tag.getLong("Explore"));
        }
    }
}
