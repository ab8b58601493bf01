/*
 * A safety zone stored as a UUID, a name, two sorted corners and a visibility flag. Only the
 * visibility flag can change after construction. toNbt and fromNbt round-trip a zone through five
 * fixed keys, and the two readers' keys must match the writer's.
 */
package com.prilevik.railwaysuntold.safetyzone.data;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;

/**
 * A named box, inclusive of both corners, that track generation leaves untouched. The two clicked
 * corners are sorted into min and max per axis.
 */
public class SafetyZone {
    private final UUID zoneId;
    private final String name;
    private final BlockPos minCorner;
    private final BlockPos maxCorner;
    private boolean visible;

    /**
     * The corners are sorted per axis: (5,70,-3) and (1,64,2) become min (1,64,-3) and max
     * (5,70,2).
     */
    public SafetyZone(UUID zoneId, String name, BlockPos corner1, BlockPos corner2, boolean visible) {
        this.zoneId = zoneId;
        this.name = name;
        this.minCorner = new BlockPos(Math.min(corner1.getX(), corner2.getX()),
                Math.min(corner1.getY(), corner2.getY()), Math.min(corner1.getZ(), corner2.getZ()));
        this.maxCorner = new BlockPos(Math.max(corner1.getX(), corner2.getX()),
                Math.max(corner1.getY(), corner2.getY()), Math.max(corner1.getZ(), corner2.getZ()));
        this.visible = visible;
    }

    public static SafetyZone fromNbt(CompoundTag tag) {
        // The saved min and max go back in as the two corners; sorting them again leaves them
        // unchanged. Missing keys read as the tag's defaults.
        return new SafetyZone(tag.getUUID("Id"), tag.getString("Name"), BlockPos.of(tag.getLong("Min")),
                BlockPos.of(tag.getLong("Max")), tag.getBoolean("Visible"));
    }

    public CompoundTag toNbt() {
        CompoundTag tag = new CompoundTag();
        tag.putUUID("Id", zoneId);
        tag.putString("Name", name);
        // asLong packs the position into one long, and BlockPos.of in fromNbt unpacks it.
        tag.putLong("Min", minCorner.asLong());
        tag.putLong("Max", maxCorner.asLong());
        tag.putBoolean("Visible", visible);
        return tag;
    }

    public UUID getZoneId() {
        return zoneId;
    }

    public String getName() {
        return name;
    }

    public BlockPos getMinCorner() {
        return minCorner;
    }

    public BlockPos getMaxCorner() {
        return maxCorner;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * The only mutable field; the overlay draws a zone only while this is true.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
