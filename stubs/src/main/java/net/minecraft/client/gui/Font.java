// Stand-in for Minecraft's Font (host); not the real game.
package net.minecraft.client.gui;

import net.minecraft.network.chat.FormattedText;

/** Every character is 6 px wide. */
public class Font {
    public final int lineHeight = 9;

    public int width(String text) {
        // Minecraft's Font measures each glyph separately.
        return text.length() * 6;
    }

    public int width(FormattedText text) {
        return width(text.getString());
    }
}
