// Stand-in for Minecraft's MenuScreens (host); not the real game.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import standin.Log;

public class MenuScreens {
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    public static <M extends AbstractContainerMenu, U extends Screen & MenuAccess<M>> void register(MenuType<? extends M> type, ScreenConstructor<M, U> factory) {
        SCREENS.put(type, factory);
    }

    /** Opens the screen registered for the menu's type; without one, only records the open menu. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void openScreen(AbstractContainerMenu menu, Component title) {
        ScreenConstructor factory = SCREENS.get(menu.getType());
        if (factory == null) {
            Class<?> named = menu.getClass().isAnonymousClass() ? menu.getClass().getSuperclass() : menu.getClass();
            Log.add("[menu] " + named.getSimpleName() + " \"" + title.getString() + "\"");
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        // Unlike Minecraft, the player's containerMenu is not set to the new screen's menu before
        // it opens.
        mc.setScreen(factory.create(menu, mc.player.getInventory(), title));
    }

    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen & MenuAccess<T>> {
        U create(T menu, Inventory inventory, Component title);
    }
}
