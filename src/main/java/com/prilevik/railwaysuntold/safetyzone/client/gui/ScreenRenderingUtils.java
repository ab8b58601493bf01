package com.prilevik.railwaysuntold.safetyzone.client.gui;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * Utility class for common screen rendering patterns.
 * Consolidates repeated rendering code across GUI screens.
 */
public final class ScreenRenderingUtils {
    // Common color constants for GUI elements
    public static final int BORDER_COLOR = 0xFF404040;
    /**
     * Fill colours are ARGB: the background has alpha 0xC0, about 75% opaque, and the overlay is
     * half-transparent black.
     */
    public static final int BACKGROUND_COLOR = 0xC0101010;
    public static final int OVERLAY_COLOR = 0x80000000;
    /**
     * Passed to drawString as a text colour, given without an alpha byte.
     */
    public static final int TITLE_COLOR = 0xFFFFFF;

    private ScreenRenderingUtils() {
        // Utility class - no instantiation
    }

    /**
     * Draws a border rectangle with the specified color.
     *
     * @param gg the GuiGraphics instance
     * @param x left coordinate
     * @param y top coordinate
     * @param width rectangle width
     * @param height rectangle height
     * @param color ARGB color for the border
     */
    public static void drawBorder(GuiGraphics gg, int x, int y, int width, int height, int color) {
        // All four 1 px strips lie inside the rectangle. Corner pixels are filled twice, which
        // shows only with a translucent colour.
        gg.fill(x, y, x + width, y + 1, color);                      // Top
        gg.fill(x, y + height - 1, x + width, y + height, color);   // Bottom
        gg.fill(x, y, x + 1, y + height, color);                     // Left
        gg.fill(x + width - 1, y, x + width, y + height, color);    // Right
    }

    /**
     * Draws a border rectangle with the default border color.
     *
     * @param gg the GuiGraphics instance
     * @param x left coordinate
     * @param y top coordinate
     * @param width rectangle width
     * @param height rectangle height
     */
    public static void drawBorder(GuiGraphics gg, int x, int y, int width, int height) {
        drawBorder(gg, x, y, width, height, BORDER_COLOR);
    }

    /**
     * Draws a dark overlay covering the entire screen.
     *
     * @param gg the GuiGraphics instance
     * @param screenWidth screen width
     * @param screenHeight screen height
     */
    public static void drawDarkOverlay(GuiGraphics gg, int screenWidth, int screenHeight) {
        gg.fill(0, 0, screenWidth, screenHeight, OVERLAY_COLOR);
    }

    /**
     * Draws the standard background box.
     *
     * @param gg the GuiGraphics instance
     * @param x left coordinate
     * @param y top coordinate
     * @param width box width
     * @param height box height
     */
    public static void drawBackgroundBox(GuiGraphics gg, int x, int y, int width, int height) {
        gg.fill(x, y, x + width, y + height, BACKGROUND_COLOR);
    }

    /**
     * Draws a centered title text.
     *
     * @param gg the GuiGraphics instance
     * @param font the font renderer
     * @param title the title component
     * @param centerX the horizontal center position
     * @param y the y position
     */
    public static void drawCenteredTitle(GuiGraphics gg, Font font, Component title, int centerX, int y) {
        // Integer halving: a 51 px title starts 25 px left of centerX.
        int titleWidth = font.width(title);
        gg.drawString(font, title, centerX - titleWidth / 2, y, TITLE_COLOR, false);
    }

    /**
     * Draws both the background box and a border around it.
     *
     * @param gg the GuiGraphics instance
     * @param x left coordinate
     * @param y top coordinate
     * @param width box width
     * @param height box height
     */
    public static void drawBackgroundWithBorder(GuiGraphics gg, int x, int y, int width, int height) {
        // Background first so the border is drawn over its outer pixels.
        drawBackgroundBox(gg, x, y, width, height);
        drawBorder(gg, x, y, width, height);
    }

    /**
     * Draws a complete GUI panel with background, border, and centered title.
     *
     * @param gg the GuiGraphics instance
     * @param font the font renderer
     * @param title the title component
     * @param x left coordinate
     * @param y top coordinate
     * @param width panel width
     * @param height panel height
     * @param centerX the horizontal center for the title
     */
    public static void drawPanel(
        GuiGraphics gg,
        Font font,
        Component title,
        int x, int y,
        int width, int height,
        int centerX
    ) {
        drawBackgroundWithBorder(gg, x, y, width, height);
        // The title sits 8 px below the panel top. Both screens pass width / 2 as centerX, which
        // equals x + width / 2 for their even widths.
        drawCenteredTitle(gg, font, title, centerX, y + 8);
    }
}
