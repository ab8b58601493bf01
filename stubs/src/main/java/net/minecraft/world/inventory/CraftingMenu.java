// Stand-in for Minecraft's CraftingMenu (host); not the real game.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.level.block.Blocks;

/**
 * Vanilla's crafting table has nine input slots; here two.
 */
public class CraftingMenu extends ItemCombinerMenu {
    public CraftingMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
        super(MenuType.CRAFTING, containerId, inventory, access, Blocks.CRAFTING_TABLE);
    }
}
