package com.prilevik.railwaysuntold.worldgen.tracking;

import com.prilevik.railwaysuntold.util.core.TrackLogger;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.level.ChunkPos;

/**
 * Tracks which chunks contain track blocks, per dimension.
 *
 * Thread Safety: Uses ConcurrentHashMap for thread-safe concurrent operations.
 */
public class TrackChunkTracker {

    // Maximum chunks per dimension to prevent unbounded memory growth
    private static final int MAX_CHUNKS_PER_DIMENSION = 50000;

    // Map of dimension ID -> Set of chunk IDs that contain track blocks
    private static final ConcurrentHashMap<String, Set<Long>> CHUNKS_WITH_TRACKS = new ConcurrentHashMap<>();

    /**
     * Marks a chunk as containing track blocks.
     *
     * @param dimensionKey Key of the dimension
     * @param chunkPos The chunk position that contains tracks
     */
    public static void markChunkWithTracks(String dimensionKey, ChunkPos chunkPos) {
        // Creates the dimension's concurrent set atomically on first use, so callers on several
        // threads share one set.
        Set<Long> chunks = CHUNKS_WITH_TRACKS.computeIfAbsent(dimensionKey, k -> ConcurrentHashMap.newKeySet());

        // Check capacity - log a warning and skip new chunks once the limit is reached
        if (chunks.size() >= MAX_CHUNKS_PER_DIMENSION && !chunks.contains(chunkPos.toLong())) {
            TrackLogger.warn("[TRACK-CHUNK-TRACKER] Dimension {} has reached max tracked chunks ({}), new chunk not added",
                    dimensionKey, MAX_CHUNKS_PER_DIMENSION);
            // Chunks already tracked pass the cap check, so only new chunks are dropped at the
            // limit.
            return;
        }

        chunks.add(chunkPos.toLong());
    }

    /**
     * Clears all tracked chunks.
     */
    public static void clearAll() {
        // Drops every dimension's set, which also resets each dimension's limit.
        CHUNKS_WITH_TRACKS.clear();
    }

}
