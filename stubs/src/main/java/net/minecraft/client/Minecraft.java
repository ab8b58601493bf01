// Stand-in for Minecraft's Minecraft client (host); not the real game.
package net.minecraft.client;

import javax.annotation.Nullable;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderBuffers;
import standin.Host;

/** The client: player, level and screen are set by Host; screens get a 427x240 GUI. */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    @Nullable
    public LocalPlayer player;
    @Nullable
    public ClientLevel level;
    @Nullable
    public Screen screen;
    public final Font font = new Font();
    public final Gui gui = new Gui();
    private final RenderBuffers renderBuffers = new RenderBuffers();

    public RenderBuffers renderBuffers() {
        return renderBuffers;
    }

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public void setScreen(@Nullable Screen s) {
        if (screen != null && screen != s) screen.removed();
        screen = s;
        // Minecraft uses the scaled window size here, and swaps a null screen for the title or
        // death screen.
        if (s != null) s.init(this, 427, 240);
    }

}
