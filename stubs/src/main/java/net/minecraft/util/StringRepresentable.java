// Stand-in for Minecraft's StringRepresentable (host), not the real game.
package net.minecraft.util;

public interface StringRepresentable {
    String getSerializedName();
}
