// Stand-in for Minecraft's DataComponentType (host), not the real game.
package net.minecraft.core.component;

public interface DataComponentType<T> {
}
