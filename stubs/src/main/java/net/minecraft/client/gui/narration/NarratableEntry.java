// Stand-in for Minecraft's NarratableEntry (host); not the real game.
package net.minecraft.client.gui.narration;

/**
 * Empty here; Minecraft's declares narration methods.
 */
public interface NarratableEntry {
}
