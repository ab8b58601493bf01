// Stand-in for Create's BezierConnection (host), not the real mod.
package com.simibubi.create.content.trains.track;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import net.createmod.catnip.data.Couple;
import net.createmod.catnip.data.Pair;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/** A cubic curve between two track ends; starts are the curve's end points, each axis points from its end into the curve. */
public class BezierConnection {
    public final Couple<BlockPos> bePositions;
    public final Couple<Vec3> starts;
    public final Couple<Vec3> axes;
    public final Couple<Vec3> normals;
    /** The first end's copy; the other end holds the secondary(). */
    public final boolean primary;
    public final boolean hasGirder;
    protected TrackMaterial trackMaterial;

    public BezierConnection(Couple<BlockPos> positions, Couple<Vec3> starts, Couple<Vec3> axes, Couple<Vec3> normals,
                            boolean primary, boolean girder, TrackMaterial material) {
        this.bePositions = positions;
        this.starts = starts;
        this.axes = axes;
        this.normals = normals;
        this.primary = primary;
        this.hasGirder = girder;
        this.trackMaterial = material;
    }

    public BezierConnection secondary() {
        return new BezierConnection(bePositions.swap(), starts.swap(), axes.swap(), normals.swap(), !primary, hasGirder, trackMaterial);
    }

    /** The other end (key in the track block entity's connections). */
    public BlockPos getKey() {
        return bePositions.getSecond();
    }

    public Vec3 getPosition(double t) {
        Vec3 start = starts.getFirst(), end = starts.getSecond();
        double h = end.subtract(start).length() / 3, u = 1 - t;
        Vec3 c1 = start.add(axes.getFirst().scale(h)), c2 = end.add(axes.getSecond().scale(h));
        return start.scale(u * u * u).add(c1.scale(3 * u * u * t)).add(c2.scale(3 * u * t * t)).add(end.scale(t * t * t));
    }

    /** Columns the curve passes between its ends: (x, z) offsets from the first end to the rails' height offset there (1/16 below the curve, as Create's). */
    public Map<Pair<Integer, Integer>, Double> rasterise() {
        Map<Pair<Integer, Integer>, Double> out = new LinkedHashMap<>();
        BlockPos o = bePositions.getFirst(), b = bePositions.getSecond();
        int n = (int) Math.ceil(starts.getSecond().subtract(starts.getFirst()).length() * 4) + 1;
        for (int i = 0; i <= n; i++) {
            Vec3 p = getPosition((double) i / n);
            int x = Mth.floor(p.x) - o.getX(), z = Mth.floor(p.z) - o.getZ();
            if (x == 0 && z == 0 || x == b.getX() - o.getX() && z == b.getZ() - o.getZ()) continue;
            out.putIfAbsent(Pair.of(x, z), p.y - o.getY() - 1 / 16.0);
        }
        return out;
    }

    /** Saved form, positions and starts relative to localTo (as the track block entity saves it). */
    public CompoundTag write(BlockPos localTo) {
        CompoundTag tag = new CompoundTag();
        tag.putBoolean("Girder", hasGirder);
        tag.putBoolean("Primary", primary);
        tag.put("Positions", list(bePositions, p -> NbtUtils.writeBlockPos(p.subtract(localTo))));
        tag.put("Starts", list(starts, v -> vec(v.subtract(Vec3.atLowerCornerOf(localTo)))));
        tag.put("Axes", list(axes, BezierConnection::vec));
        tag.put("Normals", list(normals, BezierConnection::vec));
        tag.putString("Material", trackMaterial.id.toString());
        return tag;
    }

    private static <T> ListTag list(Couple<T> couple, Function<T, Tag> write) {
        ListTag list = new ListTag();
        list.add(write.apply(couple.getFirst()));
        list.add(write.apply(couple.getSecond()));
        return list;
    }

    private static Tag vec(Vec3 v) {
        CompoundTag tag = new CompoundTag();
        tag.putDouble("X", v.x);
        tag.putDouble("Y", v.y);
        tag.putDouble("Z", v.z);
        return tag;
    }
}
