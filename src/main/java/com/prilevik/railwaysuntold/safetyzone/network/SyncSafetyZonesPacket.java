/*
 * Server-to-client snapshot of every zone in one level. fromSavedData copies each stored zone into
 * an immutable SafetyZoneData record. encode writes a count, followed by each zone's id, name, min
 * corner, max corner and visibility. decode must read these back in exactly that order.
 */
package com.prilevik.railwaysuntold.safetyzone.network;

import com.prilevik.railwaysuntold.safetyzone.data.SafetyZone;
import com.prilevik.railwaysuntold.safetyzone.data.SafetyZoneData;
import com.prilevik.railwaysuntold.safetyzone.data.SafetyZoneSavedData;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;

public record SyncSafetyZonesPacket(List<SafetyZoneData> zones) implements CustomPacketPayload {
    public static final Type<SyncSafetyZonesPacket> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath("railwaysuntold", "sync_safety_zones")
    );

    public static final StreamCodec<FriendlyByteBuf, SyncSafetyZonesPacket> STREAM_CODEC =
        StreamCodec.of(
            (buf, packet) -> SyncSafetyZonesPacket.encode(buf, packet),
            buf -> SyncSafetyZonesPacket.decode(buf)
        );

    public static SyncSafetyZonesPacket fromSavedData(ServerLevel level) {
        SafetyZoneSavedData savedData = SafetyZoneSavedData.get(level);
        List<SafetyZone> zones = savedData.getAllZones();

        // The records carry whatever SafetyZone reports through getMinCorner and getMaxCorner.
        // Stream.toList gives an unmodifiable list.
        List<SafetyZoneData> zoneDataList = zones.stream()
            .map(zone -> new SafetyZoneData(
                zone.getZoneId(),
                zone.getName(),
                zone.getMinCorner(),
                zone.getMaxCorner(),
                zone.isVisible()
            ))
            .toList();

        return new SyncSafetyZonesPacket(zoneDataList);
    }

    private static void encode(FriendlyByteBuf buf, SyncSafetyZonesPacket packet) {
        // The count is a fixed 4-byte int written before the entries. A level with no zones writes
        // only the count 0.
        buf.writeInt(packet.zones.size());
        for (SafetyZoneData zone : packet.zones) {
            buf.writeUUID(zone.zoneId());
            buf.writeUtf(zone.name());
            buf.writeBlockPos(zone.minCorner());
            buf.writeBlockPos(zone.maxCorner());
            buf.writeBoolean(zone.visible());
        }
    }

    private static SyncSafetyZonesPacket decode(FriendlyByteBuf buf) {
        // The count read here drives the loop. If a field were read out of encode order, every
        // later zone would be misread.
        int size = buf.readInt();
        List<SafetyZoneData> zones = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            UUID zoneId = buf.readUUID();
            String name = buf.readUtf();
            BlockPos minCorner = buf.readBlockPos();
            BlockPos maxCorner = buf.readBlockPos();
            boolean visible = buf.readBoolean();
            // Rebuilds each record in the same argument order fromSavedData uses.
            zones.add(new SafetyZoneData(zoneId, name, minCorner, maxCorner, visible));
        }
        return new SyncSafetyZonesPacket(zones);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
