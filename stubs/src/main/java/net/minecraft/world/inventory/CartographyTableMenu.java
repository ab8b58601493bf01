// Stand-in for Minecraft's CartographyTableMenu (host); not the real game.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.level.block.Blocks;

/**
 * Vanilla's cartography table menu extends AbstractContainerMenu, not ItemCombinerMenu.
 */
public class CartographyTableMenu extends ItemCombinerMenu {
    public CartographyTableMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
        super(MenuType.CARTOGRAPHY_TABLE, containerId, inventory, access, Blocks.CARTOGRAPHY_TABLE);
    }
}
