/*
 * Client-only mod-bus subscriber that wires the mod's client pieces into the game: an item model
 * property for the cruise control remote, screens for two menu types, and a HUD layer for sleeping
 * on a train. Each handler runs when NeoForge fires its event during client loading, and nothing
 * here keeps state between them.
 */
package com.prilevik.railwaysuntold.client;

import com.prilevik.railwaysuntold.blocks.core.CruiseControlRemoteItem;
import com.prilevik.railwaysuntold.blocks.gui.CruiseControlMenu;
import com.prilevik.railwaysuntold.blocks.gui.CruiseControlScreen;
import com.prilevik.railwaysuntold.blocks.gui.TrackLocationConnectorScreen;
import com.prilevik.railwaysuntold.registry.ModItems;
import com.prilevik.railwaysuntold.registry.ModMenuTypes;

import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

/**
 * Client-side setup and initialization.
 */
@EventBusSubscriber(modid = "railwaysuntold", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientSetup {

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // Item property registration is queued with enqueueWork so it runs on the main thread
        // rather than the parallel setup thread.
        event.enqueueWork(() -> {
            // The "active" property reads 1.0 when CruiseControlRemoteItem.isActive(stack) is true
            // and 0.0 otherwise, a value item model overrides can switch textures on.
            ItemProperties.register(
                ModItems.CRUISE_CONTROL_REMOTE.get(),
                ResourceLocation.fromNamespaceAndPath("railwaysuntold", "active"),
                (stack, level, entity, seed) -> CruiseControlRemoteItem.isActive(stack) ? 1.0F : 0.0F
            );
        });
    }

    @SubscribeEvent
    public static void registerScreens(RegisterMenuScreensEvent event) {
        // Ties each menu type to the screen constructor the client uses when that menu is opened.
        event.register(
            ModMenuTypes.TRACK_LOCATION_CONNECTOR.get(),
            TrackLocationConnectorScreen::new
        );
        // The typed lambda builds a CruiseControlScreen from the menu, player inventory and title.
        event.register(
            ModMenuTypes.CRUISE_CONTROL.get(),
            (CruiseControlMenu menu, Inventory playerInv, Component title) ->
                new CruiseControlScreen(menu, playerInv, title)
        );
    }

    @SubscribeEvent
    public static void registerGuiLayers(RegisterGuiLayersEvent event) {
        // Registered above the vanilla sleep overlay so the train fade and text draw over it; the
        // layer itself decides each frame whether to draw anything.
        event.registerAbove(
            VanillaGuiLayers.SLEEP_OVERLAY,
            ResourceLocation.fromNamespaceAndPath("railwaysuntold", "train_sleep_overlay"),
            new TrainSleepOverlay()
        );
    }
}
