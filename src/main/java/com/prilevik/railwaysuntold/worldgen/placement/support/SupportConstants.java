/*
 * Fixed values for ground supports: an interval of 8 and a first threshold of 4. The girder block
 * from the track utility also supplies the support block state.
 */
package com.prilevik.railwaysuntold.worldgen.placement.support;

import com.prilevik.railwaysuntold.worldgen.integration.create.util.CreateTrackUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Pillar spacing and blocks: pillars are upright girders capped by a girder under the track.
 */
public final class SupportConstants {

    private SupportConstants() {
    }

    public static int getGroundSupportInterval() {
        return 8;
    }

    public static int getGroundSupportFirstThreshold() {
        return 4;
    }

    public static BlockState getSupportBlock(ServerLevel level, BlockPos pos) {
        // Returns the girder's default state whatever the level and position.
        return getGirderBlock().defaultBlockState();
    }

    public static Block getGirderBlock() {
        return CreateTrackUtil.girderBlock();
    }
}
