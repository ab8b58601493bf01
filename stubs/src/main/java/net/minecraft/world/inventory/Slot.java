// Stand-in for Minecraft's Slot (host); not the real game.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Slot {
    public final Container container;
    private final int slot;

    /**
     * x and y are dropped here; vanilla keeps them as the slot's screen position.
     */
    public Slot(Container container, int slot, int x, int y) {
        this.container = container;
        this.slot = slot;
    }

    public void set(ItemStack stack) {
        container.setItem(slot, stack);
    }

    public void onTake(Player player, ItemStack stack) {
    }
}
