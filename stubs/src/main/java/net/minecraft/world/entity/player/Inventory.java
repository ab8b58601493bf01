// Stand-in for Minecraft's Inventory (host); not the real game.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/** 36 main slots (0-8 hotbar) then the offhand slot. */
public class Inventory implements Container {
    public final List<ItemStack> items = new ArrayList<>(Collections.nCopies(36, ItemStack.EMPTY));
    public final List<ItemStack> offhand = new ArrayList<>(List.of(ItemStack.EMPTY));
    public final Player player;
    public int selected;

    public Inventory(Player player) {
        this.player = player;
    }

    public ItemStack getSelected() {
        return items.get(selected);
    }

    /**
     * Puts the whole stack into the first empty slot without merging, where Minecraft first tops
     * up matching stacks.
     */
    public boolean add(ItemStack stack) {
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++)
            if (items.get(i).isEmpty()) {
                items.set(i, stack);
                return true;
            }
        return false;
    }

    public int getFreeSlot() {
        for (int i = 0; i < items.size(); i++) if (items.get(i).isEmpty()) return i;
        return -1;
    }

    public void replaceWith(Inventory o) {
        Collections.copy(items, o.items);
        Collections.copy(offhand, o.offhand);
        selected = o.selected;
    }

    /** Each stack's inventoryTick, as the player's tick does. */
    public void tick() {
        for (int i = 0; i < items.size(); i++) items.get(i).inventoryTick(player.level(), player, i, i == selected);
        offhand.get(0).inventoryTick(player.level(), player, 0, false);
    }

    public int getContainerSize() {
        return items.size() + offhand.size();
    }

    public boolean isEmpty() {
        return items.stream().allMatch(ItemStack::isEmpty) && offhand.get(0).isEmpty();
    }

    public ItemStack getItem(int slot) {
        // Slot 36 is the offhand here; Minecraft puts armour at slots 36 to 39.
        return slot < items.size() ? items.get(slot) : offhand.get(slot - items.size());
    }

    public void setItem(int slot, ItemStack stack) {
        if (slot < items.size()) items.set(slot, stack);
        else offhand.set(slot - items.size(), stack);
    }
}
