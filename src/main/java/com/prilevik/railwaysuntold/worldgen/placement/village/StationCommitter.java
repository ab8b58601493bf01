/*
 * Decides when a head has reached its locked station plan, then builds the station.
 * shouldTriggerCommit compares only the head's X and Z with the plan's arrival point, so height
 * plays no part. commit places the station block at the plan's station column but at the head's
 * current Y. It then releases the village whether or not a block was placed.
 */
package com.prilevik.railwaysuntold.worldgen.placement.village;

import com.prilevik.railwaysuntold.safetyzone.data.SafetyZoneSavedData;
import com.prilevik.railwaysuntold.util.block.ChunkSafeBlockAccess;
import com.prilevik.railwaysuntold.util.core.TrackLogger;
import com.prilevik.railwaysuntold.worldgen.head.TrackExpansionHead;
import com.prilevik.railwaysuntold.worldgen.integration.create.util.CreateTrackUtil;
import com.prilevik.railwaysuntold.worldgen.placement.TrackExpansionOrchestrator;
import com.prilevik.railwaysuntold.worldgen.village.StationPlan;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Builds a head's planned station once it stands at the end of the platform.
 */
public final class StationCommitter {

    private StationCommitter() {
    }

    public static boolean shouldTriggerCommit(TrackExpansionHead head) {
        StationPlan plan = head.getVillageState().getLockedStationPlan();
        BlockPos pos = head.getPosition();
        // False when no plan is locked; commit reads the plan without a null check, so it should
        // follow only a true result.
        return plan != null && pos.getX() == plan.arrivalPos().getX() && pos.getZ() == plan.arrivalPos().getZ();
    }

    /**
     * Places the station block beside the platform at track height; the head then drops the
     * village (it stays assigned to it) and goes on.
     */
    public static void commit(ServerLevel level, TrackExpansionHead head) {
        StationPlan plan = head.getVillageState().getLockedStationPlan();
        BlockPos at = new BlockPos(plan.stationPos().getX(), head.getPosition().getY(), plan.stationPos().getZ());
        // Null means the block could not be read without blocking; in that case nothing is placed.
        BlockState current = ChunkSafeBlockAccess.getBlockStateNonBlocking(level, at);
        // Skips placement when the spot already holds track or lies inside any safety zone,
        // checked with a margin of 0.
        if (current != null && !CreateTrackUtil.isTrackBlock(current)
                && !TrackExpansionOrchestrator.inZone(SafetyZoneSavedData.get(level).getAllZones(), at, 0)) {
            CreateTrackUtil.placeStation(level, at, head.getPosition(), head.getDirection());
            TrackLogger.info("[STATION] head {} built a station at {}", head.getHeadNumber(), at);
        }
        // Runs even when placement was skipped, so the head never comes back to retry the same
        // station.
        head.getVillageState().releaseVillage();
    }
}
