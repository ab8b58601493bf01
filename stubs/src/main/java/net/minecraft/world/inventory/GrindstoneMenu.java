// Stand-in for Minecraft's GrindstoneMenu (host); not the real game.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.level.block.Blocks;

/**
 * Vanilla's grindstone menu extends AbstractContainerMenu, not ItemCombinerMenu.
 */
public class GrindstoneMenu extends ItemCombinerMenu {
    public GrindstoneMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
        super(MenuType.GRINDSTONE, containerId, inventory, access, Blocks.GRINDSTONE);
    }
}
