// Stand-in for Minecraft's Direction (host), not the real game.
package net.minecraft.core;

import net.minecraft.util.StringRepresentable;

public enum Direction implements StringRepresentable {
    DOWN(0, -1, 0, Axis.Y), UP(0, 1, 0, Axis.Y), NORTH(0, 0, -1, Axis.Z),
    SOUTH(0, 0, 1, Axis.Z), WEST(-1, 0, 0, Axis.X), EAST(1, 0, 0, Axis.X);

    private final int sx, sy, sz;
    private final Axis axis;

    Direction(int sx, int sy, int sz, Axis axis) { this.sx = sx; this.sy = sy; this.sz = sz; this.axis = axis; }

    public int getStepX() { return sx; }
    public int getStepY() { return sy; }
    public int getStepZ() { return sz; }
    public Axis getAxis() { return axis; }
    public AxisDirection getAxisDirection() { return sx + sy + sz > 0 ? AxisDirection.POSITIVE : AxisDirection.NEGATIVE; }
    public Direction getOpposite() { return fromStep(-sx, -sy, -sz); }
    /** Horizontal only, like the game: N -> E -> S -> W. */
    public Direction getClockWise() { return this == NORTH ? EAST : this == EAST ? SOUTH : this == SOUTH ? WEST : this == WEST ? NORTH : this; }
    /**
     * For UP this gives DOWN, and getClockWise gives UP, where the game throws for vertical
     * directions.
     */
    public Direction getCounterClockWise() { return getClockWise().getOpposite(); }
    public String getName() { return name().toLowerCase(); }
    @Override public String getSerializedName() { return getName(); }
    @Override public String toString() { return getName(); }

    public static Direction byName(String name) {
        for (Direction d : values()) if (d.getName().equalsIgnoreCase(name)) return d;
        return null;
    }

    /** South = 0, west = 90, north = 180, east = 270. */
    public float toYRot() { return this == SOUTH ? 0 : this == WEST ? 90 : this == NORTH ? 180 : this == EAST ? 270 : 0; }

    private static Direction fromStep(int x, int y, int z) {
        for (Direction d : values()) if (d.sx == x && d.sy == y && d.sz == z) return d;
        return null;
    }

    public enum AxisDirection { POSITIVE, NEGATIVE }

    public enum Axis implements StringRepresentable {
        X, Y, Z;

        public boolean isVertical() { return this == Y; }
        @Override public String getSerializedName() { return name().toLowerCase(); }
    }
}
