// Stand-in for Minecraft's WallBlock (host), not the real game.
package net.minecraft.world.level.block;

/**
 * This stub has no side or waterlogged properties, unlike Minecraft's wall.
 */
public class WallBlock extends Block {
    public WallBlock(Properties properties) { super(properties); }
}
