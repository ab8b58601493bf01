// Stand-in for Minecraft's Registry (host), not the real game.
package net.minecraft.core;

/** Only a type here; the objects live in standin.GameRegistry. */
public interface Registry<T> {
}
