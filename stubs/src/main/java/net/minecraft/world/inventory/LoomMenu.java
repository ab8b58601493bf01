// Stand-in for Minecraft's LoomMenu (host); not the real game.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.level.block.Blocks;

/**
 * Vanilla's loom menu extends AbstractContainerMenu directly.
 */
public class LoomMenu extends ItemCombinerMenu {
    public LoomMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
        super(MenuType.LOOM, containerId, inventory, access, Blocks.LOOM);
    }
}
