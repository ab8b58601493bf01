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

    /** Taking the result: like vanilla, the inputs are used up and the anvil's wear goes through access.execute (no world wear in the stand-in). */
    @Override
    protected void onTake(Player player, ItemStack stack) {
        // Vanilla also charges experience levels and may leave part of the second input; here both
        // inputs are simply cleared.
        inputSlots.setItem(0, ItemStack.EMPTY);
        inputSlots.setItem(1, ItemStack.EMPTY);
        access.execute((level, pos) -> {
        });
    }
}
