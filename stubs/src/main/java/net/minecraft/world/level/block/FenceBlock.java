// Stand-in for Minecraft's FenceBlock (host), not the real game.
package net.minecraft.world.level.block;

/**
 * This stub has no connection or waterlogged properties, unlike Minecraft's fence.
 */
public class FenceBlock extends Block {
    public FenceBlock(Properties properties) { super(properties); }
}
