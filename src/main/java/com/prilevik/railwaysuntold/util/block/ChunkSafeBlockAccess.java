/*
 * Block reads and writes on a server level that first check the chunk is present. So callers must
 * handle a null read, and a false result from a write.
 */
package com.prilevik.railwaysuntold.util.block;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Block reads and writes that never load a chunk: an unloaded chunk reads as null and is not
 * written.
 */
public final class ChunkSafeBlockAccess {
    private ChunkSafeBlockAccess() {
    }

    @Nullable
    public static BlockState getBlockStateNonBlocking(ServerLevel level, BlockPos pos) {
        // A null result means the chunk is absent, not that the block is air.
        return isLoaded(level, pos) ? level.getBlockState(pos) : null;
    }

    /**
     * Flags 3 (update neighbours and clients) when update is true, else 2 (clients only).
     * Returns false when the chunk is not loaded.
     */
    public static boolean setBlockStateNonBlocking(ServerLevel level, BlockPos pos, BlockState state, boolean update) {
        // && stops before setBlock when the chunk is absent. setBlock can also return false, for
        // example when the state is already the same.
        return isLoaded(level, pos) && level.setBlock(pos.immutable(), state, update ? 3 : 2);
    }

    private static boolean isLoaded(ServerLevel level, BlockPos pos) {
        // >> 4 divides by 16, rounding toward negative infinity: x = -1 gives chunk -1, and x = 15
        // gives chunk 0.
        return level.hasChunk(pos.getX() >> 4, pos.getZ() >> 4);
    }
}
