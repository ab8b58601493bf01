// Stand-in for Minecraft's Biome (host), not the real game.
package net.minecraft.world.level.biome;

public final class Biome {
}
