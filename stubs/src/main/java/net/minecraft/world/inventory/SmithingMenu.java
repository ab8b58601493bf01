// Stand-in for Minecraft's SmithingMenu (host); not the real game.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.level.block.Blocks;

/**
 * Vanilla smithing has three inputs; here two.
 */
public class SmithingMenu extends ItemCombinerMenu {
    public SmithingMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
        super(MenuType.SMITHING, containerId, inventory, access, Blocks.SMITHING_TABLE);
    }
}
