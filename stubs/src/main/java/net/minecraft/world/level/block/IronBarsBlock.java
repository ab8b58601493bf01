// Stand-in for Minecraft's IronBarsBlock (host), not the real game.
package net.minecraft.world.level.block;

/**
 * This stub has no connection or waterlogged properties, unlike Minecraft's iron bars.
 */
public class IronBarsBlock extends Block {
    public IronBarsBlock(Properties properties) { super(properties); }
}
