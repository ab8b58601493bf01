// Stand-in for Minecraft's Pose (host); not the real game.
package net.minecraft.world.entity;

public enum Pose { STANDING, SLEEPING, CROUCHING }
