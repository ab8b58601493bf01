/*
 * A biome filter is either one biome key or one biome tag. Because the interface is sealed, a
 * switch over it can only meet Direct or Tag.
 */
package com.prilevik.railwaysuntold.datapack;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;

/**
 * Selects the biomes a settings definition applies to: one biome, or every biome of a tag.
 */
public sealed interface BiomeFilter permits BiomeFilter.Direct, BiomeFilter.Tag {

    boolean matches(Holder<Biome> biome);

    record Direct(ResourceKey<Biome> biome) implements BiomeFilter {
        @Override
        public boolean matches(Holder<Biome> holder) {
            // Matches only the holder whose key is exactly this biome.
            return holder.is(biome);
        }
    }

    record Tag(TagKey<Biome> tag) implements BiomeFilter {
        @Override
        public boolean matches(Holder<Biome> holder) {
            // Matches any biome in the tag, so the result follows the tag contents currently
            // loaded.
            return holder.is(tag);
        }
    }
}
