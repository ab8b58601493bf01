// Stand-in for Minecraft's AnvilMenu (host); not the real game.
package net.minecraft.world.inventory;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class AnvilMenu extends ItemCombinerMenu {
    public AnvilMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
        super(MenuType.ANVIL, containerId, inventory, access, Blocks.ANVIL);
    }

    @Override
    protected boolean isValidBlock(BlockState state) {
        return state.is(BlockTags.ANVIL);
    }

    /** Taking the result: like vanilla, the anvil's wear goes through access.execute (no world wear in the stand-in). */
    public void onTake(Player player, ItemStack stack) {
        access.execute((level, pos) -> {
        });
    }
}
