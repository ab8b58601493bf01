/*
 * Models one growing end of track: where it is, which way it faces, whether it has been triggered,
 * completed or paused, and the per-head planning and placement states. A non-null custom target
 * makes it a connector head, with an approach state that is created once in the constructor and
 * never replaced. The same target also seeds the village state's exploration point. save and load
 * persist the number, position, direction, flags, pause point, custom target and village state.
 * The terrain plan, loop detection, progress and support counter start fresh after a load.
 */
package com.prilevik.railwaysuntold.worldgen.head;

import com.prilevik.railwaysuntold.worldgen.head.state.LoopDetectionState;
import com.prilevik.railwaysuntold.worldgen.placement.ProgressTracker;
import com.prilevik.railwaysuntold.worldgen.placement.support.GroundSupportStrategy;
import com.prilevik.railwaysuntold.worldgen.planner.TerrainPlanState;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;

/**
 * One end of track being extended. The position is the last track block laid. A connector head
 * carries its custom target; a generator head targets villages or explores.
 */
public class TrackExpansionHead {
    private final int headNumber;
    private BlockPos position;
    private Direction direction;
    private boolean complete;
    private boolean triggered;
    @Nullable private BlockPos pausedAt;
    /**
     * Null for a generator head. It is final, so a head cannot switch between connector and
     * generator after it is built.
     */
    @Nullable private final CustomTargetApproachState approach;
    private final TerrainPlanState terrainPlanState = new TerrainPlanState();
    private final HeadVillageState villageState = new HeadVillageState();
    private final LoopDetectionState loopDetection = new LoopDetectionState();
    private final ProgressTracker progress = new ProgressTracker();
    private final GroundSupportStrategy.SupportCounter supports = new GroundSupportStrategy.SupportCounter();

    public TrackExpansionHead(int headNumber, BlockPos position, Direction direction, @Nullable BlockPos customTarget) {
        this.headNumber = headNumber;
        this.position = position;
        this.direction = direction;
        if (customTarget != null) {
            approach = new CustomTargetApproachState();
            approach.setTargetPos(customTarget);
            // Seeding the exploration point means getRouteTarget already returns the custom target
            // before any planning has run.
            villageState.setExplorationTarget(customTarget);
        } else {
            approach = null;
        }
    }

    public int getHeadNumber() {
        return headNumber;
    }

    public BlockPos getPosition() {
        return position;
    }

    public Direction getDirection() {
        return direction;
    }

    /**
     * Every move is also recorded in loop detection, so position and direction should change only
     * through this method.
     */
    public void moveTo(BlockPos pos, Direction dir) {
        this.position = pos;
        this.direction = dir;
        loopDetection.recordPosition(pos);
    }

    public ProgressTracker getProgress() {
        return progress;
    }

    public GroundSupportStrategy.SupportCounter getSupports() {
        return supports;
    }

    public TerrainPlanState getTerrainPlanState() {
        return terrainPlanState;
    }

    public HeadVillageState getVillageState() {
        return villageState;
    }

    @Nullable
    public CustomTargetApproachState getApproach() {
        return approach;
    }

    public boolean isComplete() {
        return complete;
    }

    /**
     * Within this class, the complete and triggered flags can only be set; nothing here clears
     * them.
     */
    public void setComplete() {
        this.complete = true;
    }

    public boolean isTriggered() {
        return triggered;
    }

    public void setTriggered() {
        this.triggered = true;
    }

    /**
     * A head counts as paused exactly while pausedAt is non-null; calling setPausedAt(null)
     * resumes it.
     */
    public boolean isPaused() {
        return pausedAt != null;
    }

    @Nullable
    public BlockPos getPausedAt() {
        return pausedAt;
    }

    public void setPausedAt(@Nullable BlockPos pos) {
        this.pausedAt = pos;
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.putInt("Number", headNumber);
        tag.putLong("Pos", position.asLong());
        // The direction is stored by enum ordinal, and load indexes Direction.values() with it, so
        // the saved value depends on the enum's order.
        tag.putInt("Dir", direction.ordinal());
        tag.putBoolean("Complete", complete);
        tag.putBoolean("Triggered", triggered);
        if (pausedAt != null) {
            tag.putLong("PausedAt", pausedAt.asLong());
        }
        if (approach != null) {
            // Only the approach's target position is saved. load rebuilds the rest of the approach
            // fresh through the constructor.
            tag.putLong("Target", approach.getTargetPos().asLong());
        }
        tag.put("Village", villageState.toNbt());
        return tag;
    }

    public static TrackExpansionHead load(CompoundTag tag) {
        TrackExpansionHead head = new TrackExpansionHead(tag.getInt("Number"), BlockPos.of(tag.getLong("Pos")),
                Direction.values()[tag.getInt("Dir")], tag.contains("Target") ? BlockPos.of(tag.getLong("Target")) : null);
        head.complete = tag.getBoolean("Complete");
        head.triggered = tag.getBoolean("Triggered");
        if (tag.contains("PausedAt")) {
            head.pausedAt = BlockPos.of(tag.getLong("PausedAt"));
        }
        // If no Village compound was saved, getCompound yields an empty tag and the village state
        // stays as the constructor left it.
        head.villageState.load(tag.getCompound("Village"));
        return head;
    }
}
