// Stand-in for Minecraft's ItemCombinerMenu (host); not the real game.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** Base of the stand-in's vanilla workstation menus: no slots, valid through the level access. */
public abstract class ItemCombinerMenu extends AbstractContainerMenu {
    protected final ContainerLevelAccess access;
    protected final Player player;
    private final Block block;

    protected ItemCombinerMenu(MenuType<?> type, int containerId, Inventory inventory, ContainerLevelAccess access, Block block) {
        super(type, containerId);
        this.access = access;
        this.player = inventory.player;
        this.block = block;
    }

    protected boolean isValidBlock(BlockState state) {
        return state.is(block);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        return access.evaluate((level, pos) -> isValidBlock(level.getBlockState(pos)) && player.canInteractWithBlock(pos, 4.0), true);
    }

    /** Like vanilla, hands the input items back through the access (the stand-in has none). */
    @Override
    public void removed(Player player) {
        access.execute((level, pos) -> {
        });
    }
}
