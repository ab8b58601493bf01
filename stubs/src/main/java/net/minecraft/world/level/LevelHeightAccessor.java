// Stand-in for Minecraft's LevelHeightAccessor (host); not the real game.
package net.minecraft.world.level;

public interface LevelHeightAccessor {
}
