/*
 * Wraps Create's track, girder and station blocks for world generation. It can test for track
 * blocks, read a track entity's bezier connections and check whether a curve passes near a block.
 * It can also write straight track, a curve joining two track ends, and a station bound to its
 * track. Block reads and writes go through ChunkSafeBlockAccess's non-blocking calls. A null state
 * means the block is unloaded, and the write is then skipped without telling the caller. connect
 * relies on trackEnd to turn both ends into track blocks with block entities before the connection
 * is attached from each side.
 */
package com.prilevik.railwaysuntold.worldgen.integration.create.util;

import com.prilevik.railwaysuntold.util.block.ChunkSafeBlockAccess;
import com.simibubi.create.AllBlocks;
import com.simibubi.create.content.trains.track.BezierConnection;
import com.simibubi.create.content.trains.track.TrackBlock;
import com.simibubi.create.content.trains.track.TrackBlockEntity;
import com.simibubi.create.content.trains.track.TrackMaterial;
import com.simibubi.create.content.trains.track.TrackShape;

import java.util.Map;

import net.createmod.catnip.data.Couple;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Create track access: straight track blocks, bezier connections between two track ends, and the
 * girder and station blocks.
 */
public final class CreateTrackUtil {

    private CreateTrackUtil() {
    }

    public static boolean isTrackBlock(BlockState state) {
        return state.getBlock() instanceof TrackBlock;
    }

    public static boolean isTrackBlockEntity(BlockEntity be) {
        return be instanceof TrackBlockEntity;
    }

    public static Map<?, ?> getBezierConnections(Object trackBE) {
        // Any object that is not a track block entity gives an empty, immutable map.
        return trackBE instanceof TrackBlockEntity be ? be.getConnections() : Map.of();
    }

    /**
     * True when a point of the curve lies within radius of the block centre at x, y, z.
     */
    public static boolean bezierPassesNear(Object bezierConnection, BlockPos trackPos, int x, int y, int z, double radius) {
        if (!(bezierConnection instanceof BezierConnection bc)) return false;
        // Samples 33 evenly spaced parameters, t = 0, 1/32, … 1, so both curve ends are tested.
        // Squared distances are compared to avoid a square root.
        for (int i = 0; i <= 32; i++) {
            Vec3 p = bc.getPosition(i / 32.0);
            // The +0.5 measures from the centre of the block at x, y, z rather than from its
            // corner.
            double dx = p.x - (x + 0.5);
            double dy = p.y - (y + 0.5);
            double dz = p.z - (z + 0.5);
            if (dx * dx + dy * dy + dz * dz <= radius * radius) return true;
        }
        return false;
    }

    /**
     * A straight track block along the axis, unless track is already there; straight track on the
     * other axis becomes a crossing.
     */
    public static void placeStraight(ServerLevel level, BlockPos pos, Direction.Axis axis) {
        BlockState current = ChunkSafeBlockAccess.getBlockStateNonBlocking(level, pos);
        // An unloaded block leaves nothing placed, and the caller is not told.
        if (current == null) return;
        if (!isTrackBlock(current)) {
            ChunkSafeBlockAccess.setBlockStateNonBlocking(level, pos, trackState(axis, false), true);
        } else if (current.getValue(TrackBlock.SHAPE) == (axis == Direction.Axis.X ? TrackShape.ZO : TrackShape.XO)) {
            ChunkSafeBlockAccess.setBlockStateNonBlocking(level, pos,
                    current.setValue(TrackBlock.SHAPE, TrackShape.CR_O), true);
        }
    }

    /**
     * A bezier connection from a (leaving along da) to b (arriving along db); both ends become
     * track blocks with a block entity holding the connection.
     */
    public static void connect(ServerLevel level, BlockPos a, Direction da, BlockPos b, Direction db) {
        TrackBlockEntity beA = trackEnd(level, a, da.getAxis());
        TrackBlockEntity beB = trackEnd(level, b, db.getAxis());
        // If either end is unavailable, no connection is made, although the other end may already
        // have been replaced by track with a block entity.
        if (beA == null || beB == null) return;
        // axisA points out of a along da. axisB is db reversed, pointing out of b back into the
        // curve. For example, da = EAST and db = NORTH give (1,0,0) and (0,0,1).
        Vec3 axisA = step(da);
        Vec3 axisB = step(db.getOpposite());
        Vec3 up = new Vec3(0, 1, 0);
        BezierConnection ab = new BezierConnection(Couple.create(a, b),
                Couple.create(curveStart(a, axisA), curveStart(b, axisB)), Couple.create(axisA, axisB),
                Couple.create(up, up), true, false, TrackMaterial.ANDESITE);
        beA.addConnection(ab);
        // b gets the secondary view of the same connection, so both block entities describe one
        // curve from their own ends.
        beB.addConnection(ab.secondary());
    }

    /**
     * Where Create's track block starts a curve: its bottom centre plus half the axis, on the
     * block's edge.
     */
    private static Vec3 curveStart(BlockPos pos, Vec3 axis) {
        // Example: pos (10,64,5) with axis (1,0,0) gives (10.5,64,5.5) + (0.5,0,0) = (11,64,5.5),
        // the block's east edge.
        return Vec3.atBottomCenterOf(pos).add(axis.scale(0.5));
    }

    private static TrackBlockEntity trackEnd(ServerLevel level, BlockPos pos, Direction.Axis axis) {
        BlockState current = ChunkSafeBlockAccess.getBlockStateNonBlocking(level, pos);
        if (current == null) return null;
        // Anything that is not track, or is track without a block entity, is replaced by straight
        // track on the given axis. Whatever shape was there before, such as a crossing, is lost.
        if (!isTrackBlock(current) || !current.getValue(TrackBlock.HAS_BE)) {
            ChunkSafeBlockAccess.setBlockStateNonBlocking(level, pos, trackState(axis, true), true);
        }
        // Null when the block is unloaded or the write did not leave a track block entity there.
        return level.getBlockEntity(pos) instanceof TrackBlockEntity be ? be : null;
    }

    private static BlockState trackState(Direction.Axis axis, boolean hasBE) {
        return AllBlocks.TRACK.get().defaultBlockState()
                .setValue(TrackBlock.SHAPE, axis == Direction.Axis.X ? TrackShape.XO : TrackShape.ZO)
                .setValue(TrackBlock.HAS_BE, hasBE);
    }

    private static Vec3 step(Direction d) {
        // Only the horizontal unit step is kept; Y is always 0.
        return new Vec3(d.getStepX(), 0, d.getStepZ());
    }

    public static Block girderBlock() {
        return AllBlocks.METAL_GIRDER.get();
    }

    /**
     * A station at pos tied, as Create's track-targeting data does, to the track beside it on the
     * line through platform along dir; trains stop there travelling along dir.
     */
    public static void placeStation(ServerLevel level, BlockPos pos, BlockPos platform, Direction dir) {
        BlockState station = AllBlocks.TRACK_STATION.get().defaultBlockState();
        // If the write reports failure, nothing else happens and no station data is set.
        if (!ChunkSafeBlockAccess.setBlockStateNonBlocking(level, pos, station, true)) return;
        BlockEntity be = level.getBlockEntity(pos);
        if (be == null) return;
        // The track keeps the station's coordinate along the travel axis and takes the platform's
        // coordinate across it. Example: pos (100,70,50), platform (96,70,52), dir EAST gives
        // track (100,70,52).
        BlockPos track = dir.getAxis() == Direction.Axis.X
                ? new BlockPos(pos.getX(), pos.getY(), platform.getZ())
                : new BlockPos(platform.getX(), pos.getY(), pos.getZ());
        CompoundTag tag = be.saveWithoutMetadata(level.registryAccess());
        // The block entity is saved to NBT, given a TargetTrack offset relative to the station and
        // a direction flag, then loaded back, which binds the station to its track.
        tag.put("TargetTrack", NbtUtils.writeBlockPos(track.subtract(pos)));
        // True for EAST and SOUTH, whose axis direction is positive.
        tag.putBoolean("TargetDirection", dir.getAxisDirection() == Direction.AxisDirection.POSITIVE);
        be.loadWithComponents(tag, level.registryAccess());
        be.setChanged();
    }
}
