// Stand-in for Minecraft's StonecutterMenu (host); not the real game.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.level.block.Blocks;

/**
 * Vanilla's stonecutter has one input slot; here two.
 */
public class StonecutterMenu extends ItemCombinerMenu {
    public StonecutterMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
        super(MenuType.STONECUTTER, containerId, inventory, access, Blocks.STONECUTTER);
    }
}
