package com.prilevik.railwaysuntold.contraption.sleep;

import com.simibubi.create.content.contraptions.AbstractContraptionEntity;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Manages player sleep states when sleeping in contraption-embedded beds.
 * Tracks which players are sleeping and on which contraption.
 */
public class ContraptionSleepManager {

    /**
     * Data about a player's contraption sleep state.
     */
    public record ContraptionSleepData(
            AbstractContraptionEntity contraptionEntity,
            BlockPos localBedPos,
            Direction bedFacing
    ) {}

    // Track players currently sleeping on contraptions
    // Key: player UUID, Value: sleep data
    private static final Map<UUID, ContraptionSleepData> sleepingPlayers = new ConcurrentHashMap<>();

    /**
     * Register a player as sleeping on a contraption.
     */
    public static void startSleeping(Player player, AbstractContraptionEntity contraption,
                                      BlockPos localBedPos, Direction facing) {
        // Each player has at most one entry. Starting again replaces the previous contraption and
        // bed.
        sleepingPlayers.put(player.getUUID(), new ContraptionSleepData(contraption, localBedPos, facing));
    }

    /**
     * Remove a player from contraption sleep tracking.
     */
    public static void stopSleeping(LivingEntity player) {
        // Removing a player who has no entry does nothing.
        sleepingPlayers.remove(player.getUUID());
    }

    /**
     * Check if a player is currently sleeping on a contraption.
     */
    public static boolean isSleepingOnContraption(LivingEntity player) {
        // This is true while an entry exists, even if the contraption has since died. Callers
        // check isAlive separately.
        return sleepingPlayers.containsKey(player.getUUID());
    }

    /**
     * Get a player's contraption sleep data, or null if not sleeping on one.
     */
    @Nullable
    public static ContraptionSleepData getSleepData(UUID playerId) {
        return sleepingPlayers.get(playerId);
    }

    /**
     * Clear all sleep data.
     */
    public static void clear() {
        // This drops every player's entry at once. Anyone asleep at that moment is no longer
        // treated as being on a contraption.
        sleepingPlayers.clear();
    }
}
