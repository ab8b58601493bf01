// Stand-in for Minecraft's HolderLookup (host), not the real game.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
