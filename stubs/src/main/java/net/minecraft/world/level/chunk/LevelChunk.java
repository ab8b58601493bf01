// Stand-in for Minecraft's LevelChunk (host); not the real game.
package net.minecraft.world.level.chunk;

import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

/** A view of one 16x16 column of a level. */
public class LevelChunk {
    private final Level level;
    private final ChunkPos pos;

    public LevelChunk(Level level, ChunkPos pos) {
        this.level = level;
        this.pos = pos;
    }

    /** Block entities inside this chunk. */
    public Map<BlockPos, BlockEntity> getBlockEntities() {
        return level.blockEntitiesIn(pos);
    }
}
