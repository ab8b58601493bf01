/*
 * Holds the client's copy of safety zones, which is rebuilt wholesale from each server packet and
 * read through copies. A version counter rises on each update so readers can tell when to rebuild
 * anything derived from the zones. All access locks on the zones list itself.
 */
package com.prilevik.railwaysuntold.safetyzone.client;

import com.prilevik.railwaysuntold.safetyzone.data.SafetyZoneData;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;

public class SafetyZoneClientCache {

    public record CachedZone(UUID zoneId, String name, BlockPos minCorner, BlockPos maxCorner, boolean visible) {
    }

    private static final List<CachedZone> zones = new ArrayList<>();
    private static int version = 0;

    public static void updateFromPacket(List<SafetyZoneData> zoneDataList) {
        synchronized (zones) {
            zones.clear();
            for (SafetyZoneData data : zoneDataList) {
                zones.add(new CachedZone(
                        data.zoneId(),
                        data.name(),
                        data.minCorner(),
                        data.maxCorner(),
                        data.visible()
                ));
            }
            // Bumped even if the new list matches the old one, so a changed version means an
            // update arrived, not that the contents differ.
            version++;
        }
    }

    public static int getVersion() {
        synchronized (zones) {
            return version;
        }
    }

    public static List<CachedZone> getZones() {
        synchronized (zones) {
            // Returns a snapshot so callers can iterate without holding the lock while updates
            // replace the contents.
            return new ArrayList<>(zones);
        }
    }

    public static void clear() {
        synchronized (zones) {
            zones.clear();
            // Resetting to 0 makes a reader that stored a nonzero version see a mismatch and pick
            // up the empty list.
            version = 0;
        }
    }
}
