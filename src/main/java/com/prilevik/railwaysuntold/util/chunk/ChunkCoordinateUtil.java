/*
 * Looks up chunks by chunk coordinates without ever loading or generating them.
 */
package com.prilevik.railwaysuntold.util.chunk;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.chunk.LevelChunk;

public final class ChunkCoordinateUtil {
    private ChunkCoordinateUtil() {
    }

    /**
     * The chunk if it is loaded, else null; never loads it.
     */
    @Nullable
    public static LevelChunk getLoadedChunk(ServerLevel level, int chunkX, int chunkZ) {
        // getChunkNow gives back only a chunk that is already fully loaded, otherwise null.
        return level.getChunkSource().getChunkNow(chunkX, chunkZ);
    }
}
