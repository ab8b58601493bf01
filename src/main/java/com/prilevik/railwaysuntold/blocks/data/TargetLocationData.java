package com.prilevik.railwaysuntold.blocks.data;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;

/**
 * Stores global target location data for players.
 *
 * This is NOT persisted to NBT - targets are kept in memory only.
 */
public class TargetLocationData {

    // Global map: Player UUID -> Target BlockPos
    private static final Map<UUID, BlockPos> playerTargets = new ConcurrentHashMap<>();

    /**
     * Sets the target location for a player.
     *
     * @param playerUUID The player's UUID
     * @param targetPos The target BlockPos
     */
    public static void setTarget(UUID playerUUID, BlockPos targetPos) {
        // ConcurrentHashMap forbids null keys and values, so a null UUID or position throws
        // NullPointerException. A second call for the same player replaces the earlier target.
        playerTargets.put(playerUUID, targetPos);
    }

    /**
     * Gets the target location for a player.
     *
     * @param playerUUID The player's UUID
     * @return The target BlockPos, or null if not set
     */
    @Nullable
    public static BlockPos getTarget(UUID playerUUID) {
        return playerTargets.get(playerUUID);
    }

    /**
     * Clears the target location for a player.
     *
     * @param playerUUID The player's UUID
     */
    public static void clearTarget(UUID playerUUID) {
        // Removing a player that has no target does nothing.
        playerTargets.remove(playerUUID);
    }

    /**
     * Clears all target data.
     */
    public static void clearAll() {
        // The map is static, so this drops the targets of every player at once.
        playerTargets.clear();
    }
}
