/*
 * Sets the mod up from its constructor. It adds each deferred register to the mod bus, registers
 * the COMMON config, and queues setup work: contraption interactions in common setup and the
 * config screen in client setup. On the game bus, a post-tick handler runs every server tick. It
 * advances cruise control, then the train-bed respawn tracker kept in the overworld, then the
 * track placer of every loaded level, in that order. A server-stopped handler clears each piece of
 * static state in SERVER_STATE. In single player the game process outlives the world, so without
 * this clearing the next world would start with the last world's leftovers.
 */
package com.prilevik.railwaysuntold;

import com.prilevik.railwaysuntold.blocks.data.TargetLocationData;
import com.prilevik.railwaysuntold.client.ConfigScreenRegistration;
import com.prilevik.railwaysuntold.contraption.ContraptionInteractionRegistry;
import com.prilevik.railwaysuntold.contraption.CruiseControlManager;
import com.prilevik.railwaysuntold.contraption.sleep.ContraptionSleepManager;
import com.prilevik.railwaysuntold.contraption.sleep.TrainBedRespawnTracker;
import com.prilevik.railwaysuntold.registry.ModBlockEntities;
import com.prilevik.railwaysuntold.registry.ModBlocks;
import com.prilevik.railwaysuntold.registry.ModItems;
import com.prilevik.railwaysuntold.registry.ModMenuTypes;
import com.prilevik.railwaysuntold.util.core.Clearable;
import com.prilevik.railwaysuntold.worldgen.placement.TrackPlacerRegistry;

import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * The mod's start: registers its objects, config and setup work, and the server tick and stop
 * handlers.
 */
@Mod("railwaysuntold")
public class RailwaysUntold {

    /** Static state that must not outlive a server. */
    private static final List<Clearable> SERVER_STATE = List.of(
            CruiseControlManager::clearAll,
            ContraptionSleepManager::clear,
            TargetLocationData::clearAll,
            TrackPlacerRegistry::clearAll);

    /**
     * NeoForge passes in the mod bus and the container. Registration must happen here, before the
     * registry events fire, or the deferred entries would never be created.
     */
    public RailwaysUntold(IEventBus modBus, ModContainer container) {
        // Each call only attaches a deferred register to the bus; the objects themselves are built
        // later, when their registry event fires.
        ModBlocks.register(modBus);
        ModItems.register(modBus);
        ModBlockEntities.register(modBus);
        ModMenuTypes.register(modBus);
        // COMMON is loaded before common setup, where ContraptionInteractionRegistry reads it.
        container.registerConfig(ModConfig.Type.COMMON, Config.SPEC);

        // enqueueWork defers the call until after the parallel setup phase and runs it on the main
        // thread, so the registry is not filled from a worker thread.
        modBus.addListener(FMLCommonSetupEvent.class,
                event -> event.enqueueWork(ContraptionInteractionRegistry::register));
        // FMLClientSetupEvent fires only on a client, so a dedicated server never touches the
        // config screen.
        modBus.addListener(FMLClientSetupEvent.class, event -> ConfigScreenRegistration.register(container));

        // Post runs after the server has ticked its levels, so each step here sees that tick's
        // world state.
        NeoForge.EVENT_BUS.addListener(ServerTickEvent.Post.class, event -> onServerTick(event.getServer()));
        NeoForge.EVENT_BUS.addListener(ServerStoppedEvent.class,
                event -> SERVER_STATE.forEach(Clearable::clear));
    }

    /**
     * The same server object is passed every tick; every level is visited, including ones other
     * than the overworld.
     */
    private static void onServerTick(MinecraftServer server) {
        CruiseControlManager.tick(server);
        // Bindings are kept in the overworld's storage, where the respawn handler reads them.
        TrainBedRespawnTracker.get(server.overworld()).tick();
        // getAllLevels covers every loaded dimension, so each level's placers advance once per
        // tick.
        for (ServerLevel level : server.getAllLevels()) {
            TrackPlacerRegistry.tick(level);
        }
    }
}
