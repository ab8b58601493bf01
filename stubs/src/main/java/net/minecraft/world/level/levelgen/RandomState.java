// Stand-in for Minecraft's RandomState (host); not the real game: the stand-in's terrain needs no noise.
package net.minecraft.world.level.levelgen;

public final class RandomState {
}
