/*
 * Registers two menu types under "railwaysuntold" through a deferred register.
 * IMenuTypeExtension.create builds types whose factories also receive the extra data buffer the
 * server sends when the menu opens, so each client-side menu can be built from that data. Nothing
 * is registered until register is given the mod event bus.
 */
package com.prilevik.railwaysuntold.registry;

import com.prilevik.railwaysuntold.blocks.gui.CruiseControlMenu;
import com.prilevik.railwaysuntold.blocks.gui.TrackLocationConnectorMenu;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModMenuTypes {
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(Registries.MENU, "railwaysuntold");

    public static final DeferredHolder<MenuType<?>, MenuType<TrackLocationConnectorMenu>> TRACK_LOCATION_CONNECTOR =
            MENUS.register("track_location_connector", () ->
                    IMenuTypeExtension.create(TrackLocationConnectorMenu::new));

    public static final DeferredHolder<MenuType<?>, MenuType<CruiseControlMenu>> CRUISE_CONTROL =
            MENUS.register("cruise_control", () ->
                    IMenuTypeExtension.create(CruiseControlMenu::new));

    public static void register(IEventBus eventBus) {
        MENUS.register(eventBus);
    }
}
