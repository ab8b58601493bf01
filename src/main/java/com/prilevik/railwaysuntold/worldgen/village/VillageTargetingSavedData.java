/*
 * Keeps village assignment state per server level. get fetches the instance from the level's data
 * storage under one fixed name, or creates it there. The tracker receives setDirty as its
 * callback, so changes made through it can mark this data for saving. save writes the tracker's
 * output under the "Villages" key, and the loading constructor hands the whole saved tag to the
 * tracker.
 */
package com.prilevik.railwaysuntold.worldgen.village;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public class VillageTargetingSavedData extends SavedData {
    private static final String DATA_NAME = "railwaysuntold_village_targeting";

    /**
     * setDirty is passed in as the tracker's change callback, which is how edits made through
     * getAssignmentTracker reach the storage's save pass.
     */
    private final VillageAssignmentTracker tracker = new VillageAssignmentTracker(this::setDirty);

    public VillageTargetingSavedData() {
    }

    private VillageTargetingSavedData(CompoundTag tag, HolderLookup.Provider provider) {
        tracker.load(tag);
    }

    public static VillageTargetingSavedData get(ServerLevel level) {
        // The factory pairs the empty constructor for new data with the tag constructor for saved
        // data, both stored under DATA_NAME.
        return level.getDataStorage().computeIfAbsent(
                new Factory<>(VillageTargetingSavedData::new, VillageTargetingSavedData::new), DATA_NAME);
    }

    public VillageAssignmentTracker getAssignmentTracker() {
        return tracker;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider provider) {
        tag.put("Villages", tracker.save());
        return tag;
    }
}
