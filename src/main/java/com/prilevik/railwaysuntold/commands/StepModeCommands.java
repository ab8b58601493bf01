/*
 * Registers three operator-only debug subcommands that let one expansion head be driven through
 * route planning by hand. `coarse` shows the head's coarse route, or starts planning one.
 * `precision` shows the compiled precision path. `execute` advances the head. Every handler finds
 * the head by number in the level's orchestrator, reads the head's shared TerrainPlanState and
 * village state, and reports in chat; the two view commands also send a SyncDebugRoutePacket to
 * the calling player. Because coarse planning is asynchronous, the intended order is coarse (run
 * again once planning is done), then precision, then execute.
 */
package com.prilevik.railwaysuntold.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.prilevik.railwaysuntold.debug.DebugRouteData;
import com.prilevik.railwaysuntold.debug.SyncDebugRoutePacket;
import com.prilevik.railwaysuntold.util.core.TrackLogger;
import com.prilevik.railwaysuntold.util.spatial.DirectionUtil;
import com.prilevik.railwaysuntold.worldgen.head.ExpansionHeadManager;
import com.prilevik.railwaysuntold.worldgen.head.TrackExpansionHead;
import com.prilevik.railwaysuntold.worldgen.placement.TrackExpansionOrchestrator;
import com.prilevik.railwaysuntold.worldgen.placement.TrackPlacerRegistry;
import com.prilevik.railwaysuntold.worldgen.placement.village.StationCommitter;
import com.prilevik.railwaysuntold.worldgen.planner.BridgeSegment;
import com.prilevik.railwaysuntold.worldgen.planner.CurveSegment;
import com.prilevik.railwaysuntold.worldgen.planner.PathSegment;
import com.prilevik.railwaysuntold.worldgen.planner.PlannedPath;
import com.prilevik.railwaysuntold.worldgen.planner.TerrainPlanState;
import com.prilevik.railwaysuntold.worldgen.planner.TunnelSegment;
import com.prilevik.railwaysuntold.worldgen.planner.noise.CoarseRoute;
import com.prilevik.railwaysuntold.worldgen.planner.noise.CoarseRouteFactory;
import com.prilevik.railwaysuntold.worldgen.planner.noise.PrecisionRoute;
import com.prilevik.railwaysuntold.worldgen.village.StationPlan;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Holds no state of its own; each invocation looks the head up again through the registry, so
 * output always reflects the live orchestrator.
 */
public class StepModeCommands {

    /**
     * Requires permission level 2, and the head argument has a minimum of 1, so brigadier rejects
     * 0 or negative numbers before any handler runs. Handlers return 1 on success and 0 on failure
     * as the command result.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("railwaysuntold")
                .requires(source -> source.hasPermission(2))
                .then(Commands.literal("coarse")
                        .then(Commands.argument("head", IntegerArgumentType.integer(1))
                                .executes(StepModeCommands::executeCoarse)))
                .then(Commands.literal("precision")
                        .then(Commands.argument("head", IntegerArgumentType.integer(1))
                                .executes(StepModeCommands::executePrecision)))
                .then(Commands.literal("execute")
                        .then(Commands.argument("head", IntegerArgumentType.integer(1))
                                .executes(StepModeCommands::executeStep)))
        );
    }

    /**
     * Returns null when the level has no registered orchestrator or when no head carries the given
     * number. Active heads are scanned before paused ones, so an active head wins if a number
     * appears in both lists.
     */
    private static TrackExpansionHead findHead(CommandContext<CommandSourceStack> ctx) {
        int headNumber = IntegerArgumentType.getInteger(ctx, "head");
        ServerLevel level = ctx.getSource().getLevel();

        TrackExpansionOrchestrator orchestrator = TrackPlacerRegistry.get(level);
        if (orchestrator == null) return null;

        ExpansionHeadManager manager = orchestrator.getHeadManager();
        for (TrackExpansionHead head : manager.getActiveHeads()) {
            if (head.getHeadNumber() == headNumber) return head;
        }
        for (TrackExpansionHead head : manager.getPausedHeads()) {
            if (head.getHeadNumber() == headNumber) return head;
        }
        return null;
    }

    // ===== STEP 1: COARSE =====

    private static int executeCoarse(CommandContext<CommandSourceStack> ctx) {
        TrackExpansionHead head = findHead(ctx);
        if (head == null) {
            ctx.getSource().sendFailure(Component.literal("Head not found"));
            return 0;
        }

        TerrainPlanState state = head.getTerrainPlanState();

        // With no route target, an exploration target is generated from the head's position and
        // direction at EXPLORE_DISTANCE and stored through setExplorationTarget. A fresh unseeded
        // Random is used, so repeated runs can produce different targets.
        BlockPos target = head.getVillageState().getRouteTarget();
        if (target == null) {
            target = DirectionUtil.generateExplorationTarget(
                    head.getPosition(), head.getDirection(), TrackExpansionOrchestrator.EXPLORE_DISTANCE, new Random());
            head.getVillageState().setExplorationTarget(target);
            ctx.getSource().sendSuccess(
                    () -> Component.literal("Head " + head.getHeadNumber()
                            + ": no village target, generated exploration target"), false);
        }

        if (head.getVillageState().hasTargetVillage()) {
            BlockPos villageCenter = head.getVillageState().getTargetVillageCenter();
            // Copied into a new local because target may have been reassigned above, and the
            // message lambda needs an effectively final variable.
            BlockPos finalTarget = target;
            ctx.getSource().sendSuccess(
                    () -> Component.literal("Head " + head.getHeadNumber()
                            + ": target village at " + villageCenter + ", entry at " + finalTarget), false);
        } else {
            BlockPos finalTarget = target;
            ctx.getSource().sendSuccess(
                    () -> Component.literal("Head " + head.getHeadNumber()
                            + ": exploration target at " + finalTarget + " (no village)"), false);
        }

        CoarseRoute route = state.getCoarseRoute();

        BlockPos headPos = head.getPosition();
        // The route counts as stale when it is missing, or when its first waypoint is more than 32
        // blocks (Manhattan) from the head. Example: head (100,64,0), first waypoint (120,70,15)
        // gives 20+6+15 = 41 > 32, so it is stale. A route with no waypoints is not stale.
        boolean routeIsStale = route == null
                || (route.getWaypoints().size() > 0
                    && route.getWaypoints().get(0).position().distManhattan(headPos) > 32);

        if (routeIsStale) {
            // Both routes are cleared together, so the precision view cannot keep showing a route
            // that belongs to the discarded coarse one.
            state.setCoarseRoute(null);
            state.setPrecisionRoute(null);

            // Planning runs asynchronously, so no route is available yet; this call reports
            // success and returns, and the waypoints are shown on a later run once the route is
            // fresh.
            CoarseRouteFactory.createAndAttach(
                    ctx.getSource().getLevel(), head, target);

            ctx.getSource().sendSuccess(
                    () -> Component.literal("Head " + head.getHeadNumber()
                            + ": planning fresh route from " + headPos + " (async). Run again to see it."), false);
            return 1;
        }

        List<BlockPos> waypoints = new ArrayList<>();
        for (CoarseRoute.CoarseWaypoint wp : route.getWaypoints()) {
            // The marker takes advisedTrackY rather than the waypoint's own Y, so it sits at the
            // planned track height; the debug log below prints both values for comparison.
            BlockPos debugPos = new BlockPos(
                    wp.position().getX(), wp.advisedTrackY(), wp.position().getZ());
            waypoints.add(debugPos);
        }
        // DEBUG: log first few waypoints to verify Y
        for (int i = 0; i < Math.min(waypoints.size(), 10); i++) {
            // At most the first 10 waypoints are logged, keeping the log short on long routes.
            BlockPos p = waypoints.get(i);
            CoarseRoute.CoarseWaypoint wp = route.getWaypoints().get(i);
            TrackLogger.info(
                    "[DEBUG-CMD] coarse #{}: sending pos=({},{},{}), wp.pos.Y={}, wp.advisedY={}, type={}",
                    i, p.getX(), p.getY(), p.getZ(),
                    wp.position().getY(), wp.advisedTrackY(), wp.type());
        }

        // Station marker from the locked plan's arrival position
        BlockPos stationMarker = null;
        StationPlan lockedPlan = head.getVillageState().getLockedStationPlan();
        if (lockedPlan != null) {
            stationMarker = lockedPlan.arrivalPos();
        }

        // The phase is sent as its ordinal. The coarse view has no precision nodes, so it sends an
        // empty list, and stationMarker stays null when no station plan is locked.
        SyncDebugRoutePacket packet = new SyncDebugRoutePacket(
                DebugRouteData.Phase.COARSE.ordinal(),
                waypoints, List.of(), stationMarker
        );

        // Delivery depends on the command source being a player; see sendToPlayer.
        sendToPlayer(ctx, packet);

        ctx.getSource().sendSuccess(
                () -> Component.literal("Head " + head.getHeadNumber()
                        + ": coarse route — " + waypoints.size() + " waypoints, "
                        + route.getCoarseSegments().size() + " segments"), false);

        return 1;
    }

    // ===== STEP 2: PRECISION =====

    private static int executePrecision(CommandContext<CommandSourceStack> ctx) {
        TrackExpansionHead head = findHead(ctx);
        if (head == null) {
            ctx.getSource().sendFailure(Component.literal("Head not found"));
            return 0;
        }

        TerrainPlanState state = head.getTerrainPlanState();
        PrecisionRoute precision = state.getPrecisionRoute();

        // With no usable precision route, the branches below try to explain why rather than just
        // failing.
        if (precision == null || !precision.isValid()) {
            CoarseRoute coarseCheck = state.getCoarseRoute();
            if (coarseCheck != null) {
                BlockPos target = head.getVillageState().getRouteTarget();
                if (target != null) {
                    // Computes the dot product of the head-to-target offset with the head's facing
                    // step. Example: head at x=100 facing east (stepX 1, stepZ 0) with target at
                    // x=90 gives -10, so the target is behind. Zero, a target level with the head,
                    // is treated as behind as well.
                    int forward = (target.getX() - head.getPosition().getX()) * head.getDirection().getStepX()
                                + (target.getZ() - head.getPosition().getZ()) * head.getDirection().getStepZ();
                    if (forward <= 0) {
                        ctx.getSource().sendFailure(Component.literal(
                                "Head " + head.getHeadNumber() + ": target at " + target
                                        + " is BEHIND the head — head overshot. Precision route has 0 segments."));
                        return 0;
                    }
                }
                // Reached when a coarse route exists and either there is no route target or the
                // target lies ahead of the head.
                ctx.getSource().sendFailure(Component.literal(
                        "Head " + head.getHeadNumber() + ": coarse route exists but precision compilation produced 0 segments."));
            } else {
                ctx.getSource().sendFailure(Component.literal(
                        "Head " + head.getHeadNumber() + " has no precision route. Run /railwaysuntold coarse first."));
            }
            return 0;
        }

        // Send coarse waypoints as reference
        CoarseRoute route = state.getCoarseRoute();
        // Coarse waypoints are resent at their advised track Y as a reference layer. The list
        // stays empty if the coarse route has been cleared while a precision route remains.
        List<BlockPos> coarseWaypoints = new ArrayList<>();
        if (route != null) {
            for (CoarseRoute.CoarseWaypoint wp : route.getWaypoints()) {
                coarseWaypoints.add(new BlockPos(
                        wp.position().getX(), wp.advisedTrackY(), wp.position().getZ()));
            }
        }

        // Send precision segment endpoints
        List<BlockPos> precisionNodes = new ArrayList<>();
        PlannedPath path = precision.getPrecisionPath();
        // Each segment adds both its start and its end, so the list has twice as many entries as
        // there are segments, and joined segments repeat their shared point.
        for (PathSegment seg : path.segments) {
            precisionNodes.add(seg.getStart());
            precisionNodes.add(seg.getEndPosition());
        }

        // Station marker from the locked plan's arrival position
        BlockPos stationMarker = null;
        StationPlan lockedPlan = head.getVillageState().getLockedStationPlan();
        if (lockedPlan != null) {
            stationMarker = lockedPlan.arrivalPos();
        }

        SyncDebugRoutePacket packet = new SyncDebugRoutePacket(
                DebugRouteData.Phase.PRECISION.ordinal(),
                coarseWaypoints, precisionNodes, stationMarker
        );

        sendToPlayer(ctx, packet);

        // Each segment type is counted separately; segments of any other type are included only in
        // the overall total.
        int curveCount = (int) path.segments.stream().filter(s -> s instanceof CurveSegment).count();
        int bridgeCount = (int) path.segments.stream().filter(s -> s instanceof BridgeSegment).count();
        int tunnelCount = (int) path.segments.stream().filter(s -> s instanceof TunnelSegment).count();

        ctx.getSource().sendSuccess(
                () -> Component.literal("Head " + head.getHeadNumber()
                        + ": precision route — " + path.segments.size() + " segments ("
                        + curveCount + " curves, " + bridgeCount + " bridges, " + tunnelCount + " tunnels)"),
                false);

        return 1;
    }

    // ===== STEP 3: EXECUTE =====

    private static int executeStep(CommandContext<CommandSourceStack> ctx) {
        TrackExpansionHead head = findHead(ctx);
        if (head == null) {
            ctx.getSource().sendFailure(Component.literal("Head not found"));
            return 0;
        }

        ServerLevel level = ctx.getSource().getLevel();
        TrackExpansionOrchestrator orchestrator = TrackPlacerRegistry.get(level);
        if (orchestrator == null) {
            ctx.getSource().sendFailure(Component.literal("No orchestrator registered for this level"));
            return 0;
        }

        // Start position, target village and segment index are captured before stepping so the
        // report can show before and after.
        BlockPos startPos = head.getPosition();

        boolean hadVillageBefore = head.getVillageState().hasTargetVillage();
        BlockPos villageBefore = hadVillageBefore ? head.getVillageState().getTargetVillageCenter() : null;

        // -1 stands for no precision route when stepping begins; the final index uses the same
        // convention.
        int initialSegmentIndex = -1;
        PrecisionRoute precision = head.getTerrainPlanState().getPrecisionRoute();
        if (precision != null) {
            initialSegmentIndex = precision.getCurrentSegmentIndex();
        }

        int ticksRun = 0;
        // Caps a single command at 500 calls to stepHead, so a head that never finishes cannot
        // stall the server tick.
        int maxTicks = 500;

        while (ticksRun < maxTicks && !head.isComplete()) {
            PrecisionRoute p = head.getTerrainPlanState().getPrecisionRoute();
            // Once the path is used up, one more step is taken only if a station commit is due,
            // and the loop ends either way.
            if (p == null || !p.hasRemainingPath()) {
                if (StationCommitter.shouldTriggerCommit(head)) {
                    orchestrator.stepHead(head);
                    ticksRun++;
                }
                break;
            }

            // A paused head is not stepped at all, and the check after the step stops the loop as
            // soon as stepping pauses it.
            if (head.isPaused()) break;

            BlockPos beforeStep = head.getPosition();
            orchestrator.stepHead(head);
            ticksRun++;

            if (head.isPaused()) break;

            BlockPos afterStep = head.getPosition();
            // Stops when a step leaves the head where it was, so a head making no progress does
            // not spend the full 500 steps.
            if (afterStep.equals(beforeStep)) break;
        }

        BlockPos endPos = head.getPosition();

        // Loop counters are copied into final locals for use inside the message lambda.
        int finalTicks = ticksRun;
        int finalInitialIdx = initialSegmentIndex;
        PrecisionRoute finalPrecision = head.getTerrainPlanState().getPrecisionRoute();
        int finalIdx = finalPrecision != null ? finalPrecision.getCurrentSegmentIndex() : -1;
        ctx.getSource().sendSuccess(
                () -> Component.literal("Head " + head.getHeadNumber()
                        + ": executed " + finalTicks + " ticks, " + startPos + " -> " + endPos
                        + " (segment " + finalInitialIdx + " -> " + finalIdx + ")"), false);

        boolean hasVillageNow = head.getVillageState().hasTargetVillage();
        BlockPos villageNow = hasVillageNow ? head.getVillageState().getTargetVillageCenter() : null;
        // Reports a village when none was targeted before, or when the center has changed, because
        // the coarse and precision views are then out of date.
        if (hasVillageNow && (!hadVillageBefore
                || (villageBefore != null && !villageBefore.equals(villageNow)))) {
            ctx.getSource().sendSuccess(
                    () -> Component.literal("Head " + head.getHeadNumber()
                            + ": NEW village assigned at " + villageNow + " — run coarse/precision commands to see updated route"), false);
        }

        return 1;
    }

    // ===== HELPERS =====

    private static void sendToPlayer(CommandContext<CommandSourceStack> ctx, SyncDebugRoutePacket packet) {
        // Console and command-block sources get no packet; only their chat feedback is sent.
        if (ctx.getSource().getEntity() instanceof ServerPlayer player) {
            PacketDistributor.sendToPlayer(player, packet);
        }
    }
}
