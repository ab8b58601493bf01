// Stand-in for Minecraft's MenuProvider (host), not the real game.
package net.minecraft.world;

import net.minecraft.network.chat.Component;

public interface MenuProvider extends MenuConstructor {
    Component getDisplayName();
}
