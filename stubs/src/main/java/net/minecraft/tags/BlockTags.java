// Stand-in for Minecraft's BlockTags (host), not the real game.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

/** Members are listed on each block (Block.tags), filled by Blocks. */
public final class BlockTags {
    private BlockTags() {}

    public static final TagKey<Block> BEDS = create("beds");
    public static final TagKey<Block> ANVIL = create("anvil");
    public static final TagKey<Block> FLOWERS = create("flowers");
    public static final TagKey<Block> LEAVES = create("leaves");

    private static TagKey<Block> create(String name) { return TagKey.create(Registries.BLOCK, ResourceLocation.withDefaultNamespace(name)); }
}
