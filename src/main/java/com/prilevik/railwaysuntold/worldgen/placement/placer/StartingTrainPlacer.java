/*
 * Places straight track at every offset from -HALF_LENGTH to HALF_LENGTH along axisDir around pos.
 * Each chunk it touches is marked in the chunk tracker under the dimension's id string.
 */
package com.prilevik.railwaysuntold.worldgen.placement.placer;

import com.prilevik.railwaysuntold.worldgen.integration.create.util.CreateTrackUtil;
import com.prilevik.railwaysuntold.worldgen.tracking.TrackChunkTracker;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;

/**
 * Lays the starting track: a straight run centred on the position along the axis, whose two
 * ends are where the first heads start.
 */
public final class StartingTrainPlacer {
    public static final int HALF_LENGTH = 4;

    private StartingTrainPlacer() {
    }

    public static void placeInitialTrack(ServerLevel level, BlockPos pos, Direction axisDir) {
        // With HALF_LENGTH 4 this gives 2*4+1 = 9 positions, pos included.
        for (int i = -HALF_LENGTH; i <= HALF_LENGTH; i++) {
            BlockPos p = pos.relative(axisDir, i);
            CreateTrackUtil.placeStraight(level, p, axisDir.getAxis());
            TrackChunkTracker.markChunkWithTracks(level.dimension().location().toString(), new ChunkPos(p));
        }
    }
}
