// Stand-in for Minecraft's RenderType (host); not the real game.
package net.minecraft.client.renderer;

public class RenderType {
    private static final RenderType GUI_OVERLAY = new RenderType();
    private static final RenderType LINES = new RenderType();

    public static RenderType lines() {
        return LINES;
    }

    public static RenderType guiOverlay() {
        return GUI_OVERLAY;
    }
}
