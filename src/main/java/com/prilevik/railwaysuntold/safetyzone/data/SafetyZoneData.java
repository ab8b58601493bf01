/*
 * Immutable per-zone snapshot that sync packets carry to clients.
 */
package com.prilevik.railwaysuntold.safetyzone.data;

import java.util.UUID;

import net.minecraft.core.BlockPos;

public record SafetyZoneData(UUID zoneId, String name, BlockPos minCorner, BlockPos maxCorner, boolean visible) {
}
