/*
 * Checks the collision shapes of Create's fake track blocks along curves. One test builds a route
 * with a connector and checks that every fake track has a quarter-block box starting below its own
 * block. Another connects a curve directly and compares each box's bottom with the rasterised
 * curve height, then removes the curve and shows that fake tracks placed again fall back to a
 * plain slab. The last turns the collision config off and expects no collision at all.
 */
package com.prilevik.railwaysuntold.collision;

import com.prilevik.railwaysuntold.Config;
import com.prilevik.railwaysuntold.TestGame;
import com.prilevik.railwaysuntold.worldgen.integration.create.util.CreateTrackUtil;
import com.simibubi.create.AllBlocks;
import com.simibubi.create.content.trains.track.FakeTrackBlock;
import com.simibubi.create.content.trains.track.TrackBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.shapes.VoxelShape;
import org.junit.jupiter.api.Test;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Job 12: the blocks Create places along a curve collide with the shape the mixin cached for them. */
class CurveCollisionTest {
    /**
     * The printed collision of a fake track with no cached shape: a slab 0.25 tall at the bottom
     * of its block.
     */
    private static final String SLAB = "collision AABB[0.0, 0.0, 0.0] -> [1.0, 0.25, 1.0]";

    /** A curve from a (leaving east) to b (arriving southward); its fake-track positions -> rasterised height. */
    private static Map<BlockPos, Double> curve(ServerLevel level, BlockPos a, BlockPos b) {
        CreateTrackUtil.connect(level, a, Direction.EAST, b, Direction.SOUTH);
        // rasterise maps (dx, dz) offsets from a to a height y relative to a. Each entry is stored
        // at the block one above floor(y), so y=2.3 at offset (1,4) gives the position a+(1,3,4).
        // Insertion order keeps rasterise's order.
        Map<BlockPos, Double> out = new LinkedHashMap<>();
        ((TrackBlockEntity) level.getBlockEntity(a)).getConnections().get(b).rasterise()
                .forEach((k, y) -> out.put(a.offset(k.getFirst(), Mth.floor(y) + 1, k.getSecond()), y));
        // An empty raster would let the height checks pass with nothing tested, and a non-fake
        // block at a rasterised position would test the wrong shape.
        assertFalse(out.isEmpty());
        out.keySet().forEach(p -> assertTrue(level.getBlockState(p).getBlock() instanceof FakeTrackBlock, p::toString));
        return out;
    }

    private static String block(BlockPos p) {
        return TestGame.type("block " + p.getX() + " " + p.getY() + " " + p.getZ()).get(0);
    }

    @Test
    void aCurveLaidByAConnectorHeadCollidesAlongIt() {
        ServerLevel level = TestGame.fresh().serverLevel();
        // The target is set at 40 65 30 before the player moves back, so the connector at 2 65 0
        // builds toward it, and 400 ticks give the build time to lay the curve.
        TestGame.type("tp 40 65 30", "/railwaysuntold target", "tp 0 65 0",
                "place railwaysuntold:track_location_connector 2 65 0 east", "use 2 65 0", "click Build Track to Target", "tick 400");
        int fakes = 0;
        // The scan box spans from the connector past the target with a margin on each side.
        for (BlockPos p : BlockPos.betweenClosed(new BlockPos(0, 60, -10), new BlockPos(45, 70, 35))) {
            if (!(level.getBlockState(p).getBlock() instanceof FakeTrackBlock)) continue;
            fakes++;
            VoxelShape s = level.getBlockState(p).getCollisionShape(level, p);
            // Each box is exactly 0.25 tall and its minY lies in [-1, 0), so it sits partly in the
            // block below; the printed AABB must start with a negative y to match.
            assertEquals(0.25, s.bounds().maxY - s.bounds().minY, 1e-9);
            assertTrue(s.bounds().minY >= -1 && s.bounds().minY < 0, p + " " + s);
            assertTrue(block(p).contains("create:fake_track} collision AABB[0.0, -"));
        }
        assertTrue(fakes > 5, "fake tracks: " + fakes);
    }

    @Test
    void cachedShapeSitsAtTheCurveHeightAndIsClearedWithTheCurve() {
        ServerLevel level = TestGame.fresh().serverLevel();
        BlockPos a = new BlockPos(-30, 65, -30), b = new BlockPos(-20, 70, -20);
        Map<BlockPos, Double> along = curve(level, a, b);
        // Heights are compared in world space: a.getY()+y must equal the block's y plus its box
        // minY. With a at 65 and y=2.3 the block is at 68, so minY must be -0.7.
        along.forEach((p, y) -> assertEquals(a.getY() + y, p.getY() + level.getBlockState(p).getCollisionShape(level, p).bounds().minY, 1e-9, p::toString));
        // At least one fractional height is needed, or whole-block offsets alone could satisfy the
        // check above.
        assertTrue(along.values().stream().anyMatch(y -> y % 1 > 0.1), "some heights are fractional");

        // Removing the end track b removes the curve; its fake tracks must be gone, and a fake
        // track placed again in the same spot has no cached shape, so it gets the fallback slab.
        level.setBlock(b, Blocks.AIR.defaultBlockState(), 3);
        for (BlockPos p : along.keySet()) {
            assertTrue(level.getBlockState(p).isAir(), p::toString);
            level.setBlock(p, AllBlocks.FAKE_TRACK.get().defaultBlockState(), 3);
            assertTrue(block(p).endsWith(SLAB), "uncached -> fallback slab at " + p);
        }
    }

    @Test
    void nothingIsCachedWithTheConfigOff() {
        ServerLevel level = TestGame.fresh().serverLevel();
        // Config values are static for the whole test JVM, so the finally block restores the flag
        // for the tests that follow.
        Config.SOLID_TRACK_COLLISION.set(false);
        try {
            Map<BlockPos, Double> along = curve(level, new BlockPos(-30, 65, 20), new BlockPos(-20, 67, 30));
            for (BlockPos p : along.keySet()) assertTrue(block(p).endsWith("collision none"), p::toString);
        } finally {
            Config.SOLID_TRACK_COLLISION.set(true);
        }
    }
}
