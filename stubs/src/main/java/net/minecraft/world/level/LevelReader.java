// Stand-in for Minecraft's LevelReader (host); not the real game.
package net.minecraft.world.level;

public interface LevelReader extends BlockGetter {
    boolean isClientSide();
}
