// Stand-in for Minecraft's Unit (host), not the real game.
package net.minecraft.util;

public enum Unit { INSTANCE }
