/*
 * Drives every expansion head of one level, one step per head per tick. A head with route left may
 * first look for a village, then lays the current segment: executeSegment builds a scan of blocks
 * ahead, the segment turns it into a PlacementDecision, and apply writes it to the world. Once the
 * route runs out or fails, the head releases an unreachable village, commits a station, or
 * finishes at its connector target, and otherwise has a new route planned toward
 * chooseRouteTarget. Each state change is followed by save(), which writes all heads to the saved
 * data. lastVillageSearch lives only in memory, so after a reload the first step of a route
 * searches at once.
 */
package com.prilevik.railwaysuntold.worldgen.placement;

import com.prilevik.railwaysuntold.config.RailwaysUntoldConfig;
import com.prilevik.railwaysuntold.safetyzone.data.SafetyZone;
import com.prilevik.railwaysuntold.safetyzone.data.SafetyZoneSavedData;
import com.prilevik.railwaysuntold.util.block.ChunkSafeBlockAccess;
import com.prilevik.railwaysuntold.util.core.TrackLogger;
import com.prilevik.railwaysuntold.util.spatial.DirectionUtil;
import com.prilevik.railwaysuntold.worldgen.head.CustomTargetApproachState;
import com.prilevik.railwaysuntold.worldgen.head.ExpansionHeadManager;
import com.prilevik.railwaysuntold.worldgen.head.HeadVillageState;
import com.prilevik.railwaysuntold.worldgen.head.TrackExpansionHead;
import com.prilevik.railwaysuntold.worldgen.integration.create.util.CreateTrackUtil;
import com.prilevik.railwaysuntold.worldgen.integration.create.util.GirderUtil;
import com.prilevik.railwaysuntold.worldgen.placement.support.GroundSupportStrategy;
import com.prilevik.railwaysuntold.worldgen.placement.village.StationCommitter;
import com.prilevik.railwaysuntold.worldgen.planner.PathExecutionContext;
import com.prilevik.railwaysuntold.worldgen.planner.PathPlanner;
import com.prilevik.railwaysuntold.worldgen.planner.PathSegment;
import com.prilevik.railwaysuntold.worldgen.planner.TerrainPlanState;
import com.prilevik.railwaysuntold.worldgen.planner.noise.CoarseRouteFactory;
import com.prilevik.railwaysuntold.worldgen.planner.noise.PrecisionRoute;
import com.prilevik.railwaysuntold.worldgen.tracking.TrackChunkTracker;
import com.prilevik.railwaysuntold.worldgen.village.StationPlan;
import com.prilevik.railwaysuntold.worldgen.village.VillageAssignmentTracker;
import com.prilevik.railwaysuntold.worldgen.village.VillageTargetingSavedData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.StructureTags;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Steps each triggered head of one level once per tick: plan a route when it has none, else lay
 * the current segment, build the station at the path's end, or finish at a connector's target.
 */
public class TrackExpansionOrchestrator {
    /**
     * Checks and clearing cover k = 0..HEADROOM, which is the track block plus three blocks above
     * it.
     */
    private static final int HEADROOM = 3;
    public static final int EXPLORE_DISTANCE = 800;
    /**
     * This is both how far ahead a search starts and the Manhattan distance a head travels between
     * searches.
     */
    private static final int VILLAGE_SEARCH_AHEAD = 160;
    private static final int VILLAGE_SEARCH_RADIUS = 10;
    /**
     * A village whose forward distance is below this, because it is close or behind, ends the
     * search.
     */
    private static final int MIN_VILLAGE_AHEAD = 48;
    private static final int VILLAGE_SEARCH_TRIES = 3;

    private final ServerLevel level;
    private final TrackPlacementSavedData savedData;
    private final ExpansionHeadManager headManager = new ExpansionHeadManager();
    private final Random random = new Random();
    /**
     * Keyed by head number; holds the head's position at its last village search.
     */
    private final Map<Integer, BlockPos> lastVillageSearch = new HashMap<>();

    public TrackExpansionOrchestrator(ServerLevel level, RailwaysUntoldConfig config, Direction startDir,
                                      TrackPlacementSavedData savedData, BlockPos sharedSpawnPos) {
        this.level = level;
        this.savedData = savedData;
    }

    public ExpansionHeadManager getHeadManager() {
        return headManager;
    }

    /**
     * Saved at once so the trigger flag is kept even if no step follows before shutdown.
     */
    public void triggerExpansion(TrackExpansionHead head) {
        head.setTriggered();
        save();
    }

    /**
     * A paused head resumes once the block it waits for is loaded again.
     */
    public void tick() {
        // Iterates over a copy, so changes to the manager's list during a step do not disturb this
        // pass.
        for (TrackExpansionHead head : new ArrayList<>(headManager.getAllHeads())) {
            if (!head.isTriggered() || head.isComplete()) continue;
            if (head.isPaused()) {
                // While the block it waits for is still unloaded, the head skips this tick and
                // keeps its pause point.
                if (ChunkSafeBlockAccess.getBlockStateNonBlocking(level, head.getPausedAt()) == null) continue;
                head.setPausedAt(null);
            }
            stepHead(head);
        }
    }

    public void stepHead(TrackExpansionHead head) {
        TerrainPlanState plan = head.getTerrainPlanState();
        // Heads that are finished, paused or waiting on a pending terrain plan do nothing this
        // step.
        if (head.isComplete() || head.isPaused() || plan.isPending()) return;
        HeadVillageState villages = head.getVillageState();
        CustomTargetApproachState approach = head.getApproach();
        // A head with neither a village nor a connector target looks for a village: on its way, and
        // before it plans, unless it gives up its village in this step.
        boolean exploring = approach == null && !villages.hasTargetVillage();

        PrecisionRoute route = plan.getPrecisionRoute();
        if (route != null && route.hasRemainingPath()) {
            // On its way a head looks again each VILLAGE_SEARCH_AHEAD blocks; a village found
            // drops the route, and the next step plans toward its station.
            BlockPos searched = lastVillageSearch.get(head.getHeadNumber());
            // With no earlier search the head searches now. Example: last search at (0,64,0) and
            // head at (100,64,60) gives a Manhattan distance of 160, so it searches again.
            if (exploring && (searched == null || searched.distManhattan(head.getPosition()) >= VILLAGE_SEARCH_AHEAD)) {
                lookForVillage(head);
                if (villages.hasTargetVillage()) {
                    // Clearing the plan drops the route, so the next step reaches the planning
                    // branch and plans toward the locked station entry.
                    plan.clear();
                    save();
                    return;
                }
            }
            executeSegment(head, route);
            return;
        }
        // An invalid route is logged with its reason. A head that had locked a village continues
        // below in this same step.
        if (route != null && !route.isValid()) {
            TrackLogger.warn("[ORCHESTRATOR] head {}: no route ({})", head.getHeadNumber(), route.getPrecisionPath().reason);
            // A village that cannot be reached is given up, to other heads too, and this head plans
            // on without it; any other head without a route stops.
            if (villages.getLockedStationPlan() == null) {
                head.setComplete();
                save();
                return;
            }
            // The shared tracker is released before the local state, because the village centre is
            // still needed here. exploring was computed earlier, so this step plans toward a new
            // exploration point without searching.
            VillageTargetingSavedData.get(level).getAssignmentTracker().release(villages.getTargetVillageCenter());
            villages.releaseVillage();
            save();
        }
        if (StationCommitter.shouldTriggerCommit(head)) {
            StationCommitter.commit(level, head);
            // The plan is cleared after committing so the next step plans again from the head's
            // current position.
            plan.clear();
            save();
            return;
        }
        // A connector that is already at its target completes without planning.
        if (approach != null && approach.hasReachedTarget(head.getPosition())) {
            head.setComplete();
            save();
            return;
        }
        if (exploring) {
            lookForVillage(head);
        }
        CoarseRouteFactory.createAndAttach(level, head, chooseRouteTarget(head));
    }

    private BlockPos chooseRouteTarget(TrackExpansionHead head) {
        HeadVillageState villages = head.getVillageState();
        CustomTargetApproachState approach = head.getApproach();
        if (approach != null) {
            // The approach is only marked here; the route target is its target position either
            // way.
            if (approach.shouldTriggerPathPlanning(head.getPosition())) {
                approach.markPathPlanningTriggered();
            }
            villages.setExplorationTarget(approach.getTargetPos());
        } else if (villages.getLockedStationPlan() == null) {
            villages.setExplorationTarget(DirectionUtil.generateExplorationTarget(
                    head.getPosition(), head.getDirection(), EXPLORE_DISTANCE, random));
        }
        return villages.getRouteTarget();
    }

    /**
     * Takes the village nearest to a point ahead when no other head has it and a station plan fits;
     * past a village another head has, the search goes on a few times.
     */
    private void lookForVillage(TrackExpansionHead head) {
        BlockPos pos = head.getPosition();
        Direction dir = head.getDirection();
        VillageAssignmentTracker tracker = VillageTargetingSavedData.get(level).getAssignmentTracker();
        // The position is recorded before searching, so even a failed search waits another
        // VILLAGE_SEARCH_AHEAD blocks before the next.
        lastVillageSearch.put(head.getHeadNumber(), pos);
        BlockPos from = pos.relative(dir, VILLAGE_SEARCH_AHEAD);
        for (int i = 0; i < VILLAGE_SEARCH_TRIES; i++) {
            BlockPos village = level.findNearestMapStructure(StructureTags.VILLAGE, from, VILLAGE_SEARCH_RADIUS, false);
            if (village == null) return;
            int ahead = PathPlanner.calculateForwardDistance(pos, dir, village);
            if (ahead < MIN_VILLAGE_AHEAD) return;
            // The next try starts VILLAGE_SEARCH_AHEAD past the village just found. Example: a
            // village 200 ahead moves the next search to 360 ahead.
            from = pos.relative(dir, ahead + VILLAGE_SEARCH_AHEAD);
            // A village already held by a head is skipped, and the search moves further on.
            if (tracker.isAssigned(village)) continue;
            StationPlan plan = StationPlan.near(pos, dir, village);
            // If no station plan fits, or the tracker refuses the assignment, the search ends
            // without locking.
            if (plan == null || !tracker.assign(village, head.getHeadNumber())) return;
            head.getVillageState().lockVillage(village, plan);
            TrackLogger.info("[ORCHESTRATOR] head {} targets village at {}", head.getHeadNumber(), village);
            return;
        }
    }

    private void executeSegment(TrackExpansionHead head, PrecisionRoute route) {
        PathSegment segment = route.getCurrentSegment();
        BlockPos pos = head.getPosition();
        Direction dir = head.getDirection();
        List<BlockPos> scan = new ArrayList<>();
        // The scan lists the blocks from 1 to ahead along dir. Example: ahead = 5 gives pos+1
        // through pos+5; an end that is not ahead gives an empty scan.
        int ahead = PathPlanner.calculateForwardDistance(pos, dir, segment.getEndPosition());
        for (int i = 1; i <= ahead; i++) {
            scan.add(pos.relative(dir, i));
        }
        PlacementDecision decision = segment.execute(new PathExecutionContext(pos, dir, scan));
        // When apply fails, the head has paused or stopped. The route is not advanced, so the same
        // segment runs again after the head resumes.
        if (!apply(head, decision)) return;
        head.moveTo(decision.end(), decision.endDir());
        route.advanceToNextSegment();
        head.getProgress().recordSuccess();
        CustomTargetApproachState approach = head.getApproach();
        if (approach != null && approach.hasReachedTarget(head.getPosition())) {
            head.setComplete();
        }
        save();
    }

    /**
     * Lays the decision unless a block it needs is unloaded (the head pauses there) or lies in a
     * safety zone (the head stops). Blocks in the way of the track and its headroom are cleared;
     * girder supports go under track laid over air, unless their column reaches into a zone.
     */
    private boolean apply(TrackExpansionHead head, PlacementDecision decision) {
        List<SafetyZone> zones = SafetyZoneSavedData.get(level).getAllZones();
        // This first pass only checks, so a pause or stop leaves the world untouched for this
        // decision.
        for (BlockPos p : decision.path()) {
            for (int k = 0; k <= HEADROOM; k++) {
                BlockPos q = p.above(k);
                // The head pauses on the first unloaded block, and tick resumes it once that block
                // loads.
                if (ChunkSafeBlockAccess.getBlockStateNonBlocking(level, q) == null) {
                    head.setPausedAt(q);
                    save();
                    return false;
                }
                if (inZone(zones, q, 0)) {
                    TrackLogger.info("[ORCHESTRATOR] head {} stops at safety zone near {}", head.getHeadNumber(), q);
                    head.setComplete();
                    save();
                    return false;
                }
            }
        }
        for (BlockPos p : decision.path()) {
            for (int k = 0; k <= HEADROOM; k++) {
                BlockState state = ChunkSafeBlockAccess.getBlockStateNonBlocking(level, p.above(k));
                // Existing track is kept so crossings and joins survive; air is skipped since it
                // needs no clearing.
                if (state != null && !state.isAir() && !CreateTrackUtil.isTrackBlock(state)) {
                    ChunkSafeBlockAccess.setBlockStateNonBlocking(level, p.above(k), Blocks.AIR.defaultBlockState(), true);
                }
            }
        }
        BlockPos end = decision.end();
        // A straight decision lays each path block on dir's axis. A curve is one bezier connection
        // from pos to end, and its path blocks only receive clearing and supports.
        if (decision.curveEnd() == null) {
            for (BlockPos p : decision.path()) {
                CreateTrackUtil.placeStraight(level, p, decision.dir().getAxis());
            }
        } else {
            CreateTrackUtil.connect(level, decision.pos(), decision.dir(), end, decision.endDir());
        }
        // The tangent is the horizontal chord from start to end; for straight track it points
        // along dir.
        Vec3 tangent = new Vec3(end.getX() - decision.pos().getX(), 0, end.getZ() - decision.pos().getZ());
        String dimension = level.dimension().location().toString();
        for (BlockPos p : decision.path()) {
            // The head's support counter decides whether this block gets supports. Even then they
            // are skipped if their column would reach into a safety zone.
            if (head.getSupports().checkAndUpdate(level, p, tangent) && !supportInZone(zones, p, tangent)) {
                GroundSupportStrategy.placeSupports(level, p, tangent);
            }
            // The chunk of every path block is marked under the dimension's id.
            TrackChunkTracker.markChunkWithTracks(dimension, new ChunkPos(p));
        }
        // Girder connections are updated once, after all supports for the decision are placed.
        GroundSupportStrategy.updateConnections(level);
        return true;
    }

    /**
     * A girder column goes down from under the track to the ground, at most to the build floor.
     */
    private boolean supportInZone(List<SafetyZone> zones, BlockPos track, Vec3 tangent) {
        for (BlockPos girder : GirderUtil.getGirderPositions(track, tangent)) {
            // The depth reaches the build floor. Example: girder y = 63 with floor -64 gives depth
            // 127, covering y 63 down to -64.
            if (inZone(zones, girder, girder.getY() - level.getMinBuildHeight())) return true;
        }
        return false;
    }

    /**
     * True when a zone holds a block of the column from p down to depth blocks below it.
     */
    public static boolean inZone(List<SafetyZone> zones, BlockPos p, int depth) {
        for (SafetyZone zone : zones) {
            BlockPos min = zone.getMinCorner();
            BlockPos max = zone.getMaxCorner();
            // The column from p.y - depth to p.y meets the zone when p.y ≥ minY and p.y - depth ≤
            // maxY. Example: p.y = 80, depth = 30, zone y 40 to 60: 80 ≥ 40 and 50 ≤ 60, so it is
            // inside.
            if (p.getX() >= min.getX() && p.getX() <= max.getX() && p.getY() >= min.getY()
                    && p.getY() - depth <= max.getY() && p.getZ() >= min.getZ() && p.getZ() <= max.getZ()) return true;
        }
        return false;
    }

    private void save() {
        // Every save writes the whole head manager's state, not just the head that changed.
        headManager.saveState(savedData);
    }
}
