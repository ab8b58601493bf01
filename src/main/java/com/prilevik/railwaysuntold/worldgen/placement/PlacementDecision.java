/*
 * A record of what one head step lays and where the head ends up. straight and tunnel store the
 * given scan as the path. curve samples a cubic bezier between the two track ends and keeps each
 * block the curve touches, in order. The orchestrator lays the path, then moves the head to end()
 * facing endDir().
 */
package com.prilevik.railwaysuntold.worldgen.placement;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;

/**
 * What one step lays: straight track blocks along path, or (curveEnd set) one bezier connection
 * from pos to curveEnd whose footprint is path. Either way the head ends at end().
 */
public record PlacementDecision(BlockPos pos, Direction dir, List<BlockPos> path,
                                @Nullable BlockPos curveEnd, @Nullable Direction curveEndDir) {

    public static PlacementDecision straight(BlockPos pos, Direction dir, List<BlockPos> scan) {
        return new PlacementDecision(pos, dir, scan, null, null);
    }

    /**
     * Straight track through a tunnel: laying it clears the blocks in the way, as for any track.
     */
    public static PlacementDecision tunnel(BlockPos pos, Direction dir, List<BlockPos> scan) {
        return straight(pos, dir, scan);
    }

    /**
     * The footprint follows a cubic from pos to end with handles a third of the chord long along
     * both directions, like Create's curve.
     */
    public static PlacementDecision curve(BlockPos pos, Direction dir, BlockPos end, Direction endDir) {
        Vec3[] p = controlPoints(pos, dir, end, endDir);
        // h is the horizontal chord, and the curve is sampled at least four times, or about three
        // times per block of chord. Example: (0,64,0) to (6,64,8) gives h = 10 and n = 30.
        double h = Math.hypot(end.getX() - pos.getX(), end.getZ() - pos.getZ());
        int n = Math.max(4, (int) (h * 3));
        // Several samples often fall in the same block. The LinkedHashSet drops the repeats and
        // keeps the blocks in order along the curve.
        Set<BlockPos> blocks = new LinkedHashSet<>();
        // Sampling starts at i = 1, so pos itself is left out of the path, and t = 1 gives the end
        // block.
        for (int i = 1; i <= n; i++) {
            Vec3 v = point(p, (double) i / n);
            // The small y nudge keeps a point that floating-point error puts just below a whole y
            // from landing in the block underneath.
            blocks.add(BlockPos.containing(new Vec3(v.x, v.y + 0.01, v.z)));
        }
        return new PlacementDecision(pos, dir, new ArrayList<>(blocks), end, endDir);
    }

    private static Vec3[] controlPoints(BlockPos a, Direction da, BlockPos b, Direction db) {
        int dx = b.getX() - a.getX();
        int dy = b.getY() - a.getY();
        int dz = b.getZ() - a.getZ();
        // k is a third of the full 3D chord, dy included, although the handles only move
        // horizontally. Example: dx = 6, dy = 0, dz = 8 gives k = 10/3.
        double k = Math.sqrt(dx * dx + dy * dy + dz * dz) / 3.0;
        return new Vec3[]{
                new Vec3(a.getX() + 0.5, a.getY(), a.getZ() + 0.5),
                new Vec3(a.getX() + 0.5 + da.getStepX() * k, a.getY(), a.getZ() + 0.5 + da.getStepZ() * k),
                new Vec3(b.getX() + 0.5 - db.getStepX() * k, b.getY(), b.getZ() + 0.5 - db.getStepZ() * k),
                new Vec3(b.getX() + 0.5, b.getY(), b.getZ() + 0.5)};
    }

    private static Vec3 point(Vec3[] p, double t) {
        // The four Bernstein weights sum to 1, so t = 0 gives p[0] and t = 1 gives p[3].
        double u = 1 - t;
        double a = u * u * u;
        double b = 3 * u * u * t;
        double c = 3 * u * t * t;
        double d = t * t * t;
        return new Vec3(a * p[0].x + b * p[1].x + c * p[2].x + d * p[3].x,
                a * p[0].y + b * p[1].y + c * p[2].y + d * p[3].y,
                a * p[0].z + b * p[1].z + c * p[2].z + d * p[3].z);
    }

    public BlockPos end() {
        // For straight track the head ends on the last path block. An empty path leaves it at pos,
        // its start.
        if (curveEnd != null) return curveEnd;
        return path.isEmpty() ? pos : path.get(path.size() - 1);
    }

    public Direction endDir() {
        return curveEndDir != null ? curveEndDir : dir;
    }
}
