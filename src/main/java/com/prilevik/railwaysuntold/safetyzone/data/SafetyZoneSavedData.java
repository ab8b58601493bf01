/*
 * Holds one level's safety zones as world saved data, stored as a "zones" list of NBT compounds.
 * Callers get the instance through get, which either creates an empty one or loads it from the
 * level's data storage. addZone, removeZone and toggleZoneVisibility change the list and mark the
 * data dirty, so the game writes it on its next save through save.
 */
package com.prilevik.railwaysuntold.safetyzone.data;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public class SafetyZoneSavedData extends SavedData {
    private static final String DATA_NAME = "railwaysuntold_safety_zones";

    private final List<SafetyZone> zones = new ArrayList<>();

    public SafetyZoneSavedData() {
    }

    /**
     * Loading constructor used by get's factory. A tag without a "zones" list gives an empty zone
     * set, and each entry is read as a compound.
     */
    private SafetyZoneSavedData(CompoundTag tag, HolderLookup.Provider provider) {
        if (tag.contains("zones", Tag.TAG_LIST)) {
            ListTag zonesListTag = tag.getList("zones", Tag.TAG_COMPOUND);
            for (int i = 0; i < zonesListTag.size(); i++) {
                CompoundTag zoneTag = zonesListTag.getCompound(i);
                SafetyZone zone = SafetyZone.fromNbt(zoneTag);
                this.zones.add(zone);
            }
        }
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider provider) {
        ListTag zonesListTag = new ListTag();
        for (SafetyZone zone : this.zones) {
            zonesListTag.add(zone.toNbt());
        }
        tag.put("zones", zonesListTag);
        return tag;
    }

    /**
     * Returns the object stored under DATA_NAME for this level, so repeated calls on one level
     * share the same list.
     */
    public static SafetyZoneSavedData get(ServerLevel level) {
        Factory<SafetyZoneSavedData> factory = new Factory<>(
            SafetyZoneSavedData::new,
            SafetyZoneSavedData::new
        );
        return level.getDataStorage().computeIfAbsent(factory, DATA_NAME);
    }

    /**
     * The new zone is always visible and gets a fresh random id. Nothing here rejects equal
     * corners or duplicate names.
     */
    public UUID addZone(String name, BlockPos corner1, BlockPos corner2) {
        UUID zoneId = UUID.randomUUID();
        SafetyZone zone = new SafetyZone(zoneId, name, corner1, corner2, true);
        this.zones.add(zone);
        this.setDirty();
        return zoneId;
    }

    public boolean removeZone(UUID zoneId) {
        // If no zone has the id, this returns false and the data stays clean.
        boolean removed = this.zones.removeIf(zone -> zone.getZoneId().equals(zoneId));
        if (removed) {
            this.setDirty();
        }
        return removed;
    }

    /**
     * Returns the zone's new visibility, or null when no id matches. Only the first matching zone
     * is flipped.
     */
    public @Nullable Boolean toggleZoneVisibility(UUID zoneId) {
        for (SafetyZone zone : this.zones) {
            if (zone.getZoneId().equals(zoneId)) {
                zone.setVisible(!zone.isVisible());
                this.setDirty();
                return zone.isVisible();
            }
        }
        return null;
    }

    /**
     * This is a shallow copy: the list is new, but the SafetyZone objects in it are the stored
     * ones.
     */
    public List<SafetyZone> getAllZones() {
        return new ArrayList<>(this.zones);
    }
}
