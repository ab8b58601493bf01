/*
 * Maps each server level, by identity, to its track expansion orchestrator, which tick steps once
 * per server tick. When a level loads and its saved data holds a start direction, an orchestrator
 * is built from the default config, that direction and the shared spawn position. Its heads are
 * restored from the same saved data, and it is then registered. clearAll empties this map and the
 * chunk tracker together.
 */
package com.prilevik.railwaysuntold.worldgen.placement;

import com.prilevik.railwaysuntold.config.RailwaysUntoldConfig;
import com.prilevik.railwaysuntold.worldgen.tracking.TrackChunkTracker;

import java.util.IdentityHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.LevelEvent;

/**
 * One orchestrator per level. A saved, initiated level rebuilds its orchestrator when it loads.
 */
@EventBusSubscriber(modid = "railwaysuntold")
public final class TrackPlacerRegistry {
    /**
     * Identity keys: a level is matched by reference, not by equals.
     */
    private static final Map<ServerLevel, TrackExpansionOrchestrator> ORCHESTRATORS = new IdentityHashMap<>();

    private TrackPlacerRegistry() {
    }

    @Nullable
    public static TrackExpansionOrchestrator get(ServerLevel level) {
        return ORCHESTRATORS.get(level);
    }

    public static void register(ServerLevel level, TrackExpansionOrchestrator orchestrator) {
        ORCHESTRATORS.put(level, orchestrator);
    }

    /**
     * Called once per server tick for every level: steps that level's heads.
     */
    public static void tick(ServerLevel level) {
        TrackExpansionOrchestrator orchestrator = get(level);
        if (orchestrator != null) {
            orchestrator.tick();
        }
    }

    public static void clearAll() {
        ORCHESTRATORS.clear();
        TrackChunkTracker.clearAll();
    }

    @SubscribeEvent
    public static void onLevelLoad(LevelEvent.Load event) {
        // Client levels and levels that already have an orchestrator are skipped, so a repeated
        // load event never replaces a live orchestrator.
        if (!(event.getLevel() instanceof ServerLevel level) || get(level) != null) return;
        TrackPlacementSavedData data = TrackPlacementSavedData.get(level);
        if (!data.isInitiated()) return;
        TrackExpansionOrchestrator orchestrator = new TrackExpansionOrchestrator(level, RailwaysUntoldConfig.getDefault(),
                data.getStartDirection(), data, level.getSharedSpawnPos());
        // Heads are restored before registering, so the first tick already sees them.
        orchestrator.getHeadManager().loadState(data);
        register(level, orchestrator);
    }
}
