/*
 * Keeps, per level, a one-time start direction that marks generation as begun, together with the
 * heads' serialized list and the next head number, in the level's saved-data storage. get either
 * loads this data from disk or creates an empty one under DATA_NAME. markInitiated and setHeads
 * flag the data dirty, so the game later writes it through save. save writes the same keys that
 * the loading constructor reads.
 */
package com.prilevik.railwaysuntold.worldgen.placement;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Whether generation started in this level, its first direction, and the heads' saved state.
 */
public class TrackPlacementSavedData extends SavedData {
    private static final String DATA_NAME = "railwaysuntold_track_placement";

    /**
     * Null until markInitiated sets it; isInitiated reports only whether it is present.
     */
    @Nullable private Direction startDirection;
    /**
     * This class does not read the list: it holds the heads' state as some other owner wrote it,
     * and setHeads replaces it whole.
     */
    private ListTag heads = new ListTag();
    private int nextHeadNumber = 1;

    public TrackPlacementSavedData() {
    }

    private TrackPlacementSavedData(CompoundTag tag, HolderLookup.Provider provider) {
        if (tag.contains("StartDir")) {
            // Stored as the enum ordinal, so the order of Direction's constants decides which
            // number each direction gets.
            startDirection = Direction.values()[tag.getInt("StartDir")];
        }
        heads = tag.getList("Heads", Tag.TAG_COMPOUND);
        nextHeadNumber = tag.getInt("NextHead");
    }

    public static TrackPlacementSavedData get(ServerLevel level) {
        // The two constructor references give the factory its empty constructor and its from-tag
        // constructor.
        return level.getDataStorage().computeIfAbsent(
                new Factory<>(TrackPlacementSavedData::new, TrackPlacementSavedData::new), DATA_NAME);
    }

    public boolean isInitiated() {
        return startDirection != null;
    }

    public void markInitiated(Direction direction) {
        // The first call wins: later directions are ignored and nothing is marked dirty.
        if (startDirection == null) {
            startDirection = direction;
            setDirty();
        }
    }

    @Nullable
    public Direction getStartDirection() {
        return startDirection;
    }

    public ListTag getHeads() {
        return heads;
    }

    public int getNextHeadNumber() {
        return nextHeadNumber;
    }

    public void setHeads(ListTag heads, int nextHeadNumber) {
        this.heads = heads;
        this.nextHeadNumber = nextHeadNumber;
        // Without setDirty, the new heads would not be written the next time the level saves.
        setDirty();
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider provider) {
        if (startDirection != null) {
            tag.putInt("StartDir", startDirection.ordinal());
        }
        tag.put("Heads", heads);
        tag.putInt("NextHead", nextHeadNumber);
        return tag;
    }
}
