// Stand-in for Minecraft's DeltaTracker (host); not the real game.
package net.minecraft.client;

/**
 * Minecraft's DeltaTracker declares delta and partial-tick getters; this one declares none.
 */
public interface DeltaTracker {
    DeltaTracker ZERO = new DeltaTracker() {
    };
}
