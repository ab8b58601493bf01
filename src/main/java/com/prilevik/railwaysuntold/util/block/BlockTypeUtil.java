/*
 * Two block-state tests used when deciding where the ground surface is.
 */
package com.prilevik.railwaysuntold.util.block;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Block classifications used when deciding where ground is.
 */
public final class BlockTypeUtil {
    private BlockTypeUtil() {
    }

    public static boolean isAirOrLiquid(BlockState state) {
        // liquid() is true for fluid blocks such as water or lava.
        return state.isAir() || state.liquid();
    }

    /**
     * Grass, plants, leaves and other replaceable blocks, which are built through, not stood on.
     */
    public static boolean isVegetation(BlockState state) {
        // Leaves are added on their own because they are not normally replaceable.
        return state.canBeReplaced() || state.is(BlockTags.FLOWERS) || state.is(BlockTags.LEAVES);
    }
}
