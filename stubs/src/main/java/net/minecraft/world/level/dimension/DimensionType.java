// Stand-in for Minecraft's DimensionType (host); not the real game.
package net.minecraft.world.level.dimension;

public record DimensionType(boolean bedWorks, boolean hasFixedTime) {
}
