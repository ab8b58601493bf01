// Stand-in for Minecraft's Shapes (host), not the real game.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.phys.AABB;

public final class Shapes {
    private static final VoxelShape EMPTY = new VoxelShape(null);

    private Shapes() {}

    public static VoxelShape empty() { return EMPTY; }
    public static VoxelShape block() { return box(0, 0, 0, 1, 1, 1); }
    public static VoxelShape create(AABB box) { return new VoxelShape(box); }
    /**
     * Swapped corners get reordered here; the game's Shapes.box throws instead.
     */
    public static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) { return create(new AABB(x1, y1, z1, x2, y2, z2)); }
}
