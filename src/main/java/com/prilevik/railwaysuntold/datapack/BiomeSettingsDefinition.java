package com.prilevik.railwaysuntold.datapack;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;

/**
 * A datapack-loaded biome settings definition.
 * Each field is optional - only overridden values need to be specified.
 * JSON files define visual appearance and behavior for specific biomes or biome tags.
 */
public record BiomeSettingsDefinition(
        ResourceLocation id,
        List<BiomeFilter> biomeFilter,
        int priority,

        // Tunnel visuals
        Optional<String> tunnelFacadeBlock,
        Optional<String> supportPillarBlock,
        Optional<String> terrainFillBlock,
        Optional<String> terrainFillBaseBlock,

        // Station appearance
        Optional<String> stationFoundationBlock,
        Optional<String> lightingBlock,
        Optional<Integer> lightingAttachment,

        // Track appearance
        Optional<String> trackMaterial,

        // Structure avoidance
        Optional<List<String>> structureTargetTags,
        Optional<List<String>> structureAvoidanceBlacklist,
        Optional<List<String>> structureUndergroundList,

        // Bridge type NBT paths
        Optional<String> bridgeDeckingNbt,
        Optional<String> bridgeEndNbt,
        Optional<String> bridgePillarNbt,

        // Bridge width override
        Optional<Integer> bridgeHalfWidth
) {

    /**
     * Default priority.
     */
    public static final int DEFAULT_PRIORITY = 10;

    /**
     * Checks if this definition matches the given biome.
     * A definition with no filters acts as a fallback that matches everything.
     */
    public boolean matchesBiome(Holder<Biome> biome) {
        // With no filters, the definition matches every biome and its specificity score is 0.
        if (biomeFilter.isEmpty()) {
            return true; // Fallback definition
        }
        for (BiomeFilter f : biomeFilter) {
            // A single matching filter is enough; the filters are OR-ed together.
            if (f.matches(biome)) return true;
        }
        return false;
    }

    /**
     * Scores how specific the filters are: direct biome filters count 2, tag filters count 1.
     */
    public int specificityScore() {
        int score = 0;
        for (BiomeFilter f : biomeFilter) {
            // For example, two Direct filters and one Tag filter score 5. Any other filter type
            // adds 0.
            if (f instanceof BiomeFilter.Direct) score += 2;
            else if (f instanceof BiomeFilter.Tag) score += 1;
        }
        return score;
    }
}
