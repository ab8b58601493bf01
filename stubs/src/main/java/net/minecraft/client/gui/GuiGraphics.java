// Stand-in for Minecraft's GuiGraphics (host); not the real game.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.network.chat.Component;

/** Records text and fills as lines instead of drawing them. */
public class GuiGraphics {
    private final PoseStack pose = new PoseStack();
    private final List<String> recorded = new ArrayList<>();

    public GuiGraphics(Minecraft minecraft) {
    }

    public List<String> recorded() {
        return recorded;
    }

    public int guiWidth() {
        // This is a fixed value here; Minecraft returns the window's scaled GUI width.
        return 427;
    }

    public int guiHeight() {
        return 240;
    }

    public PoseStack pose() {
        return pose;
    }

    private String at(int x, int y) {
        float[] o = pose.offset();
        return (x + (int) o[0]) + "," + (y + (int) o[1]);
    }

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
        recorded.add("fill " + at(minX, minY) + " to " + at(maxX, maxY) + " #" + Integer.toHexString(color));
    }

    public void fill(RenderType type, int minX, int minY, int maxX, int maxY, int color) {
        // The render type is ignored in this stub.
        fill(minX, minY, maxX, maxY, color);
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        // dropShadow is ignored here; Minecraft draws a darker copy offset by one pixel.
        recorded.add("text \"" + text + "\" at " + at(x, y) + " #" + Integer.toHexString(color));
        return x + font.width(text);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.getString(), x, y, color, dropShadow);
    }

    public int drawString(Font font, String text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawCenteredString(font, text.getString(), x, y, color);
    }
}
