/*
 * Lets the mod list open NeoForge's generic configuration screen for this mod; register must be
 * given the mod's own ModContainer.
 */
package com.prilevik.railwaysuntold.client;

import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

/**
 * Registers the NeoForge config GUI screen factory for this mod.
 */
public final class ConfigScreenRegistration {

    public static void register(ModContainer modContainer) {
        modContainer.registerExtensionPoint(
            IConfigScreenFactory.class,
            (container, modListScreen) -> new ConfigurationScreen(container, modListScreen)
        );
    }

    /**
     * Private constructor, since the class only holds the static register helper.
     */
    private ConfigScreenRegistration() {}
}
