// Stand-in for Minecraft's Abilities (host); not the real game.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean instabuild;
}
