// Stand-in for Minecraft's Blocks (host), not the real game: only the vanilla blocks the mod, the host and the jobs use.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import standin.GameRegistry;

public final class Blocks {
    private Blocks() {}

    public static final Block AIR = reg("air", new Block(Properties.of().air()));
    public static final Block STONE = plain("stone");
    /**
     * Water is a plain Block in this stub, with no fluid and no level property, unlike Minecraft's
     * liquid block.
     */
    public static final Block WATER = reg("water", new Block(Properties.of().liquid().replaceable()));
    public static final Block CRAFTING_TABLE = plain("crafting_table");
    public static final Block STONECUTTER = plain("stonecutter");
    public static final Block GRINDSTONE = plain("grindstone");
    public static final Block CARTOGRAPHY_TABLE = plain("cartography_table");
    public static final Block SMITHING_TABLE = plain("smithing_table");
    public static final Block LOOM = plain("loom");
    public static final Block ANVIL = reg("anvil", new AnvilBlock(Properties.of()), BlockTags.ANVIL);
    public static final Block CHIPPED_ANVIL = reg("chipped_anvil", new AnvilBlock(Properties.of()), BlockTags.ANVIL);
    public static final Block DAMAGED_ANVIL = reg("damaged_anvil", new AnvilBlock(Properties.of()), BlockTags.ANVIL);
    public static final Block RED_BED = reg("red_bed", new BedBlock(Properties.of()), BlockTags.BEDS);

    private static Block plain(String name) { return reg(name, new Block(Properties.of())); }

    @SafeVarargs
    private static Block reg(String name, Block block, TagKey<Block>... tags) {
        GameRegistry.BLOCKS.put(ResourceLocation.withDefaultNamespace(name), block);
        // Tags are set in code in this stub, while Minecraft loads block tags from data packs.
        for (TagKey<Block> t : tags) block.tags.add(t);
        return block;
    }
}
