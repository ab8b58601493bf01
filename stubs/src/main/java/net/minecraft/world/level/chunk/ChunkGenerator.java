// Stand-in for Minecraft's ChunkGenerator (host); not the real game.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;

/** The level's terrain as generated (stone up to its surface height), read without loading a chunk. */
public class ChunkGenerator {
    private final Level level;

    public ChunkGenerator(Level level) {
        this.level = level;
    }

    /** Y just above the generated terrain at x, z, placed blocks aside. */
    public int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor heightAccessor,
                             RandomState random) {
        // The heightmap type, height accessor and random state are ignored in this stub, while
        // Minecraft's generators answer for each heightmap type.
        return level.surface(x, z) + 1;
    }
}
