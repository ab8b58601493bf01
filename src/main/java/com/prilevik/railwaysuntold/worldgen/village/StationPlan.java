/*
 * Picks where a head's station goes beside a village and serializes that choice as three packed
 * positions. near shifts the platform sideways toward the village but keeps VILLAGE_CLEARANCE
 * blocks from it. It then tries up to four entry points along the head's direction and returns
 * null when none suits the station curves.
 */
package com.prilevik.railwaysuntold.worldgen.village;

import com.prilevik.railwaysuntold.worldgen.placement.village.StationPositionEvaluator;
import com.prilevik.railwaysuntold.worldgen.planner.PathPlanner;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;

/**
 * A straight platform from entryPos to arrivalPos along the head's direction, beside a village;
 * the station block goes at stationPos.
 */
public record StationPlan(BlockPos entryPos, BlockPos arrivalPos, BlockPos stationPos) {
    private static final int HALF_PLATFORM = 8;
    private static final int VILLAGE_CLEARANCE = 12;

    /**
     * The platform runs beside the village, on the head's side of it; the first entry point (moving
     * further ahead in steps of 16) that the head can reach with station curves is taken.
     */
    @Nullable
    public static StationPlan near(BlockPos head, Direction dir, BlockPos village) {
        int lateral = PathPlanner.calculateLateralOffset(head, dir, village);
        // Within 12 blocks sideways, the platform stays on the head's line; farther out, it moves
        // toward the village and stops 12 short. For example, lateral 30 gives shift 18, and
        // lateral -5 gives 0.
        int shift = Math.abs(lateral) <= VILLAGE_CLEARANCE ? 0 : lateral - Integer.signum(lateral) * VILLAGE_CLEARANCE;
        int forward = PathPlanner.calculateForwardDistance(head, dir, village);
        Direction right = dir.getClockWise();
        // Entry points 0, 16, 32 and 48 blocks beyond the first choice.
        for (int d = 0; d <= 48; d += 16) {
            // Uses the village's Y and the head's column. On the first try, the platform's centre
            // lands at the village's forward distance.
            BlockPos entry = new BlockPos(head.getX(), village.getY(), head.getZ())
                    .relative(dir, forward - HALF_PLATFORM + d).relative(right, shift);
            if (StationPositionEvaluator.hasAdequateApproachGeometry(head, dir, entry, dir)) {
                BlockPos center = entry.relative(dir, HALF_PLATFORM);
                // Arrival is 16 blocks past the entry, two half-platforms. The station block sits
                // one block right of the centre, or left when the lateral offset is below the
                // shift; for example, lateral 30 with shift 18 puts it on the right.
                return new StationPlan(entry, center.relative(dir, HALF_PLATFORM),
                        center.relative(lateral < shift ? right.getOpposite() : right));
            }
        }
        return null;
    }

    public CompoundTag toNbt() {
        CompoundTag tag = new CompoundTag();
        // Positions are stored as packed longs; fromNbt reads them back from the same keys.
        tag.putLong("Entry", entryPos.asLong());
        tag.putLong("Arrival", arrivalPos.asLong());
        tag.putLong("Station", stationPos.asLong());
        return tag;
    }

    public static StationPlan fromNbt(CompoundTag tag) {
        return new StationPlan(BlockPos.of(tag.getLong("Entry")), BlockPos.of(tag.getLong("Arrival")),
                BlockPos.of(tag.getLong("Station")));
    }
}
