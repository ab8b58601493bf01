// Stand-in for Minecraft's FormattedText (host), not the real game.
package net.minecraft.network.chat;

public interface FormattedText {
    String getString();
}
