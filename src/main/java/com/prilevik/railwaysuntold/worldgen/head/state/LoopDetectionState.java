package com.prilevik.railwaysuntold.worldgen.head.state;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.core.BlockPos;

/**
 * Keeps a bounded history of recent positions.
 */
public class LoopDetectionState {
    private static final int HISTORY_SIZE = 10;
    private static final int MIN_DISTANCE_BETWEEN_RECORDS = 4;

    private final Deque<BlockPos> recentPositions = new ArrayDeque<>(HISTORY_SIZE);

    /**
     * Records a position, oldest entries dropping out once the history is full.
     * Only records if far enough from the last position to avoid noise.
     */
    public void recordPosition(BlockPos pos) {
        if (pos == null) return;
        // Compared only against the newest entry, not the whole history: after (0,0,0), a position
        // at (2,1,0) is distance 3 and is dropped.
        if (recentPositions.isEmpty()
                || recentPositions.peekLast().distManhattan(pos) >= MIN_DISTANCE_BETWEEN_RECORDS) {
            // Evicting before adding keeps the deque at ten entries or fewer.
            if (recentPositions.size() >= HISTORY_SIZE) {
                recentPositions.pollFirst();
            }
            recentPositions.addLast(pos);
        }
    }
}
