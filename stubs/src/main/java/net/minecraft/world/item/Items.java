// Stand-in for Minecraft's Items (host), not the real game: only the vanilla items the host and the jobs use.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import standin.GameRegistry;

public final class Items {
    private Items() {}

    /**
     * Vanilla's air item is an AirItem, not a BlockItem.
     */
    public static final Item AIR = reg("air", new BlockItem(Blocks.AIR, new Item.Properties()));
    static {
        for (Block b : new Block[] {Blocks.CRAFTING_TABLE, Blocks.STONECUTTER, Blocks.GRINDSTONE, Blocks.CARTOGRAPHY_TABLE,
                Blocks.SMITHING_TABLE, Blocks.LOOM, Blocks.ANVIL, Blocks.RED_BED})
            reg(GameRegistry.idOf(b).getPath(), new BlockItem(b, new Item.Properties()));
    }

    private static Item reg(String name, Item item) {
        GameRegistry.ITEMS.put(ResourceLocation.withDefaultNamespace(name), item);
        return item;
    }
}
