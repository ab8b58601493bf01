// Stand-in for Minecraft's ItemCombinerMenu (host); not the real game.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** Base of the stand-in's vanilla workstation menus: two input slots and a result slot, valid through the level access. */
public abstract class ItemCombinerMenu extends AbstractContainerMenu {
    protected final ContainerLevelAccess access;
    protected final Player player;
    protected final Container inputSlots = new SimpleContainer(2);
    private final Block block;

    protected ItemCombinerMenu(MenuType<?> type, int containerId, Inventory inventory, ContainerLevelAccess access, Block block) {
        super(type, containerId);
        this.access = access;
        this.player = inventory.player;
        this.block = block;
        // Unlike vanilla, no player inventory slots are added, so only slot indices 0 to 2 exist.
        addSlot(new Slot(inputSlots, 0, 27, 47));
        addSlot(new Slot(inputSlots, 1, 76, 47));
        addSlot(new Slot(new SimpleContainer(1), 0, 134, 47) {
            @Override
            public void onTake(Player player, ItemStack stack) {
                ItemCombinerMenu.this.onTake(player, stack);
            }
        });
    }

    protected void onTake(Player player, ItemStack stack) {
    }

    protected boolean isValidBlock(BlockState state) {
        return state.is(block);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Always empty here; vanilla moves the shift-clicked stack between the inputs, the result
        // and the player's inventory.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        return access.evaluate((level, pos) -> isValidBlock(level.getBlockState(pos)) && player.canInteractWithBlock(pos, 4.0), true);
    }

    /** Like vanilla, hands the input items back through the access. */
    @Override
    public void removed(Player player) {
        access.execute((level, pos) -> clearContainer(player, inputSlots));
    }
}
