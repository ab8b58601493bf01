/*
 * Keeps every track expansion head of one level in a single list, and hands out increasing numbers
 * from one counter. Heads come in two kinds: untargeted starting pairs, one from each end of the
 * starting track, or one head aimed at a target. Active and paused lists are filtered copies made
 * from the head's own paused flag. saveState writes the heads and the counter to the saved data.
 * loadState appends them back and never lets the counter go down, so numbers are not reused after
 * a reload.
 */
package com.prilevik.railwaysuntold.worldgen.head;

import com.prilevik.railwaysuntold.config.RailwaysUntoldConfig;
import com.prilevik.railwaysuntold.worldgen.placement.TrackPlacementSavedData;
import com.prilevik.railwaysuntold.worldgen.placement.placer.StartingTrainPlacer;
import com.prilevik.railwaysuntold.worldgen.planner.PathPlanner;
import com.prilevik.railwaysuntold.worldgen.village.VillageAssignmentTracker;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;

/**
 * The heads of one level, numbered from 1 across both lists (active and paused).
 */
public class ExpansionHeadManager {
    /**
     * Pausing is a flag on each head, so a head never moves between lists; it is only filtered
     * differently.
     */
    private final List<TrackExpansionHead> heads = new ArrayList<>();
    /**
     * Goes up by one for each created head and is saved with the heads, so each number is given
     * out only once.
     */
    private int nextNumber = 1;

    /**
     * Two generator heads, one at each end of the starting track, going both ways along its axis.
     */
    public List<TrackExpansionHead> createNewStartingHeads(BlockPos pos, Direction axisDir, ServerLevel level,
                                                           RailwaysUntoldConfig config, VillageAssignmentTracker tracker) {
        List<TrackExpansionHead> created = new ArrayList<>();
        // axisDir comes first, so it takes number n and its opposite takes n + 1. With pos
        // (0,64,0) and axis east, the heads sit HALF_LENGTH blocks east and west of it, facing
        // outwards. A null target marks them untargeted.
        for (Direction dir : new Direction[]{axisDir, axisDir.getOpposite()}) {
            created.add(add(new TrackExpansionHead(nextNumber++, pos.relative(dir, StartingTrainPlacer.HALF_LENGTH), dir, null)));
        }
        return created;
    }

    public List<TrackExpansionHead> initializeHeads(BlockPos pos, Direction axisDir, ServerLevel level,
                                                    RailwaysUntoldConfig config, VillageAssignmentTracker tracker) {
        return createNewStartingHeads(pos, axisDir, level, config, tracker);
    }

    /**
     * A connector head starts at the end of the starting track that faces the target.
     */
    public TrackExpansionHead createTargetedHead(BlockPos start, BlockPos target, Direction axisDir, ServerLevel level) {
        // A negative forward distance puts the target behind the axis direction, so the head uses
        // the opposite end; zero counts as ahead.
        Direction dir = PathPlanner.calculateForwardDistance(start, axisDir, target) < 0 ? axisDir.getOpposite() : axisDir;
        return add(new TrackExpansionHead(nextNumber++, start.relative(dir, StartingTrainPlacer.HALF_LENGTH), dir, target));
    }

    private TrackExpansionHead add(TrackExpansionHead head) {
        heads.add(head);
        return head;
    }

    /**
     * Returns the live list, so changes made through it affect this manager.
     */
    public List<TrackExpansionHead> getAllHeads() {
        return heads;
    }

    public List<TrackExpansionHead> getActiveHeads() {
        // toList makes an unmodifiable copy, so heads paused later are not reflected in it.
        return heads.stream().filter(h -> !h.isPaused()).toList();
    }

    public Iterable<TrackExpansionHead> getPausedHeads() {
        return heads.stream().filter(TrackExpansionHead::isPaused).toList();
    }

    public void saveState(TrackPlacementSavedData data) {
        ListTag list = new ListTag();
        for (TrackExpansionHead head : heads) {
            list.add(head.save());
        }
        // The counter is saved with the heads so that numbering resumes after a restart.
        data.setHeads(list, nextNumber);
    }

    /**
     * Loaded heads are appended to whatever the list already holds, so this is meant for a fresh
     * manager.
     */
    public void loadState(TrackPlacementSavedData data) {
        ListTag list = data.getHeads();
        for (int i = 0; i < list.size(); i++) {
            heads.add(TrackExpansionHead.load(list.getCompound(i)));
        }
        // Taking the max keeps the counter from going back: a saved value of 7 on a fresh manager
        // at 1 gives 7.
        nextNumber = Math.max(nextNumber, data.getNextHeadNumber());
    }
}
