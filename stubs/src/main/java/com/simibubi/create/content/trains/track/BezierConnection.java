// Stand-in for Create's BezierConnection (host), not the real mod.
package com.simibubi.create.content.trains.track;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/** A cubic curve between two track ends; each axis points from its end into the curve. */
public class BezierConnection {
    /** Public so that reflection (BezierCollisionCache) can call getFirst/getSecond. */
    public record Pair<A, B>(A getFirst, B getSecond) {
    }

    public final Pair<BlockPos, BlockPos> bePositions;
    public final Vec3 start, end, startAxis, endAxis;
    /** The first end's copy; the other end holds the secondary(). */
    public final boolean primary;

    public BezierConnection(BlockPos from, BlockPos to, Vec3 start, Vec3 end, Vec3 startAxis, Vec3 endAxis) {
        this(from, to, start, end, startAxis, endAxis, true);
    }

    private BezierConnection(BlockPos from, BlockPos to, Vec3 start, Vec3 end, Vec3 startAxis, Vec3 endAxis, boolean primary) {
        this.bePositions = new Pair<>(from, to);
        this.start = start;
        this.end = end;
        this.startAxis = startAxis;
        this.endAxis = endAxis;
        this.primary = primary;
    }

    public BezierConnection secondary() {
        return new BezierConnection(bePositions.getSecond(), bePositions.getFirst(), end, start, endAxis, startAxis, !primary);
    }

    /** The other end (key in the track block entity's connections). */
    public BlockPos getKey() {
        return bePositions.getSecond();
    }

    public Vec3 getPosition(double t) {
        double h = end.subtract(start).length() / 3, u = 1 - t;
        Vec3 c1 = start.add(startAxis.scale(h)), c2 = end.add(endAxis.scale(h));
        return start.scale(u * u * u).add(c1.scale(3 * u * u * t)).add(c2.scale(3 * u * t * t)).add(end.scale(t * t * t));
    }

    /** Columns the curve passes between its ends: (x, z) offsets from the first end to the curve's height offset there. */
    public Map<Pair<Integer, Integer>, Double> rasterise() {
        Map<Pair<Integer, Integer>, Double> out = new LinkedHashMap<>();
        BlockPos o = bePositions.getFirst(), b = bePositions.getSecond();
        int n = (int) Math.ceil(end.subtract(start).length() * 4) + 1;
        for (int i = 0; i <= n; i++) {
            Vec3 p = getPosition((double) i / n);
            int x = Mth.floor(p.x) - o.getX(), z = Mth.floor(p.z) - o.getZ();
            if (x == 0 && z == 0 || x == b.getX() - o.getX() && z == b.getZ() - o.getZ()) continue;
            out.putIfAbsent(new Pair<>(x, z), p.y - o.getY());
        }
        return out;
    }
}
