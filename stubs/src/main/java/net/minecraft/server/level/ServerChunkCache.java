// Stand-in for Minecraft's ServerChunkCache (host); not the real game.
package net.minecraft.server.level;

import javax.annotation.Nullable;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.LevelChunk;

public class ServerChunkCache {
    private final ServerLevel level;

    ServerChunkCache(ServerLevel level) {
        this.level = level;
    }

    /** Null when the chunk is not loaded. */
    @Nullable
    public LevelChunk getChunkNow(int x, int z) {
        return level.hasChunk(x, z) ? new LevelChunk(level, new ChunkPos(x, z)) : null;
    }

}
