package com.prilevik.railwaysuntold.util;

import com.simibubi.create.content.trains.track.BezierConnection;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Caches voxel shapes for bezier track collision blocks.
 * Populated from Create's BezierConnection.rasterise().
 */
public class BezierCollisionCache {

    private static final Logger LOGGER = LoggerFactory.getLogger("RailwaysUntold/BezierCollisionCache");

    // BlockPos -> VoxelShape for bezier collision blocks
    private static final ConcurrentHashMap<Long, VoxelShape> CACHE = new ConcurrentHashMap<>();

    // Fallback shape for bezier collision (thin slab)
    // Used when exact shape isn't cached - 4 pixels high
    private static final VoxelShape FALLBACK = Block.box(0, 0, 0, 16, 4, 16);

    // Reflection caches
    private static Field bePositionsField;
    /**
     * A non-null rasteriseMethod marks reflection as resolved, so initReflection returns early on
     * every call after the first success.
     */
    private static Method rasteriseMethod;
    private static Method coupleGetFirstMethod;
    private static Method pairGetFirstMethod;
    private static Method pairGetSecondMethod;
    /**
     * Once set, this flag is never reset, so populate and clear stay no-ops for the rest of the
     * run.
     */
    private static boolean reflectionFailed = false;

    /**
     * Gets the voxel shape for a bezier collision block.
     * Returns a thin fallback shape if not cached.
     */
    public static VoxelShape get(BlockPos pos) {
        // Keys are packed longs from asLong(). A missing entry yields the 4-pixel FALLBACK slab,
        // never null.
        VoxelShape shape = CACHE.get(pos.asLong());
        return shape != null ? shape : FALLBACK;
    }

    /**
     * Puts a voxel shape in the cache.
     */
    public static void put(BlockPos pos, VoxelShape shape) {
        CACHE.put(pos.asLong(), shape);
    }

    /**
     * Removes a shape from the cache.
     */
    public static void remove(BlockPos pos) {
        CACHE.remove(pos.asLong());
    }

    /**
     * Initializes reflection for accessing Create's internal methods.
     *
     * @param bc A BezierConnection instance to get the Class from
     */
    private static boolean initReflection(BezierConnection bc) {
        if (reflectionFailed) return false;
        // The connection used for the first call fixes the resolved members, so later connections
        // are assumed to share its classes.
        if (rasteriseMethod != null) return true;

        try {
            rasteriseMethod = bc.getClass().getMethod("rasterise");
            bePositionsField = bc.getClass().getField("bePositions");

            Object bePositions = bePositionsField.get(bc);
            coupleGetFirstMethod = bePositions.getClass().getMethod("getFirst");

            // This trial call only exists to find the key class. If it returns an empty map, the
            // Pair methods stay null and initPairMethods resolves them from the first real key.
            Map<?, Double> testMap = (Map<?, Double>) rasteriseMethod.invoke(bc);
            if (!testMap.isEmpty()) {
                Object firstKey = testMap.keySet().iterator().next();
                pairGetFirstMethod = firstKey.getClass().getMethod("getFirst");
                pairGetSecondMethod = firstKey.getClass().getMethod("getSecond");
            }
            return true;
        } catch (Exception e) {
            LOGGER.warn("[BEZIER-COLLISION] Reflection init failed, bezier collision disabled: {}",
                e.getMessage());
            // This is a private member of a class, so a failure here disables collision caching
            // globally, not just for this connection.
            reflectionFailed = true;
            return false;
        }
    }

    /**
     * Initialize Pair methods from an actual key object.
     */
    private static boolean initPairMethods(Object pairKey) {
        // The getters are taken from whichever key arrives first, and every later key is assumed
        // to be the same class.
        if (pairGetFirstMethod != null) return true;
        try {
            pairGetFirstMethod = pairKey.getClass().getMethod("getFirst");
            pairGetSecondMethod = pairKey.getClass().getMethod("getSecond");
            return true;
        } catch (Exception e) {
            LOGGER.warn("[BEZIER-COLLISION] Pair reflection failed: {}", e.getMessage());
            reflectionFailed = true;
            return false;
        }
    }

    /**
     * Populates the cache from a BezierConnection's rasterised Y-levels.
     *
     * The Y-levels from rasterise() are in LOCAL coordinates relative to the BE position.
     * Shapes are stored one block above the rasterised position.
     *
     * @param bc The BezierConnection to populate from
     */
    @SuppressWarnings("unchecked")
    public static void populateFromBezier(BezierConnection bc) {
        try {
            if (!initReflection(bc)) {
                return;  // Reflection failed, skip silently
            }

            @SuppressWarnings("rawtypes")
            java.util.Map<Object, Double> yLevels = (java.util.Map) rasteriseMethod.invoke(bc);

            Object bePositions = bePositionsField.get(bc);
            BlockPos bePos = (BlockPos) coupleGetFirstMethod.invoke(bePositions);

            // Process each rasterised position
            for (java.util.Map.Entry<Object, Double> entry : yLevels.entrySet()) {
                Object key = entry.getKey();

                // Initialize Pair methods from the actual key object we're about to process
                if (!initPairMethods(key)) {
                    return;  // Reflection failed, skip silently
                }

                // The (int) cast unboxes the result. A null or non-Integer result throws, and the
                // outer catch ends the whole loop.
                int x = (int) pairGetFirstMethod.invoke(key);
                int z = (int) pairGetSecondMethod.invoke(key);
                double yValue = entry.getValue();

                int yFloor = Mth.floor(yValue);

                // Convert local coordinates to world position
                BlockPos localPos = new BlockPos(x, yFloor, z);
                // The offset is always from the first end of bePositions, because the rasterised
                // X/Z/Y are relative to it.
                BlockPos bezierBlockPos = localPos.offset(bePos);

                // Collision block is one above the bezier block position
                BlockPos collPos = bezierBlockPos.above();

                // Calculate height within the block
                double yFrac = yValue - yFloor;

                // Shape extends below floor level (collision block is one above, so subtract 1)
                double shapeMinY = yFrac - 1.0;
                // With the box shifted down one block, the slab spans world Y from yValue to
                // yValue + 0.25. Example: yValue 10.5 gives yFloor 10, collPos Y 11, and a box
                // from -0.5 to -0.25, which is world 10.5 to 10.75.
                double shapeMaxY = shapeMinY + 0.25;  // 4 pixel thick

                // Create voxel shape for this position
                VoxelShape trackShape = Shapes.box(0, shapeMinY, 0, 1, shapeMaxY, 1);
                // This overwrites any shape already stored at collPos, including one from another
                // connection.
                put(collPos, trackShape);
            }
        } catch (Exception e) {
            // Entries written before the failure stay in the cache.
            LOGGER.warn("[BEZIER-COLLISION] Failed to populate cache: {}", e.getMessage());
        }
    }

    /**
     * Clears cached shapes for a bezier connection.
     *
     * @param bc The BezierConnection to clear
     */
    @SuppressWarnings("unchecked")
    public static void clearFromBezier(BezierConnection bc) {
        try {
            if (!initReflection(bc)) {
                return;  // Reflection failed, skip silently
            }

            @SuppressWarnings("rawtypes")
            java.util.Map<Object, Double> yLevels = (java.util.Map) rasteriseMethod.invoke(bc);

            Object bePositions = bePositionsField.get(bc);
            BlockPos bePos = (BlockPos) coupleGetFirstMethod.invoke(bePositions);

            // Clear cache for each rasterised position
            for (java.util.Map.Entry<Object, Double> entry : yLevels.entrySet()) {
                Object key = entry.getKey();

                // Initialize Pair methods from the actual key object
                if (!initPairMethods(key)) {
                    return;  // Reflection failed, skip silently
                }

                int x = (int) pairGetFirstMethod.invoke(key);
                int z = (int) pairGetSecondMethod.invoke(key);
                int yFloor = Mth.floor(entry.getValue());

                // Convert to world position
                BlockPos localPos = new BlockPos(x, yFloor, z);
                BlockPos bezierBlockPos = localPos.offset(bePos);
                // This must reproduce populateFromBezier's position maths exactly, or its entries
                // are never removed.
                BlockPos collPos = bezierBlockPos.above();

                remove(collPos);
            }
        } catch (Exception e) {
            LOGGER.warn("[BEZIER-COLLISION] Failed to clear cache: {}", e.getMessage());
        }
    }
}
