/*
 * Carries one debug route snapshot, a phase int, two block position lists and an optional station
 * marker, under the railwaysuntold:sync_debug_route type, with STREAM_CODEC pairing encode and
 * decode.
 */
package com.prilevik.railwaysuntold.debug;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record SyncDebugRoutePacket(
        int phase,
        List<BlockPos> coarseWaypoints,
        List<BlockPos> precisionNodes,
        @Nullable BlockPos stationMarker
) implements CustomPacketPayload {

    public static final Type<SyncDebugRoutePacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("railwaysuntold", "sync_debug_route"));

    public static final StreamCodec<FriendlyByteBuf, SyncDebugRoutePacket> STREAM_CODEC =
            StreamCodec.of(SyncDebugRoutePacket::encode, SyncDebugRoutePacket::decode);

    /**
     * Order is phase, coarse count and positions, precision count and positions, then a presence
     * flag and optional marker; decode must read in exactly this order.
     */
    private static void encode(FriendlyByteBuf buf, SyncDebugRoutePacket packet) {
        buf.writeInt(packet.phase);
        buf.writeInt(packet.coarseWaypoints.size());
        for (BlockPos pos : packet.coarseWaypoints) {
            buf.writeBlockPos(pos);
        }
        buf.writeInt(packet.precisionNodes.size());
        for (BlockPos pos : packet.precisionNodes) {
            buf.writeBlockPos(pos);
        }
        // The flag lets a null marker round-trip as null.
        buf.writeBoolean(packet.stationMarker != null);
        if (packet.stationMarker != null) {
            buf.writeBlockPos(packet.stationMarker);
        }
    }

    /**
     * Each list is rebuilt as an ArrayList sized from its sent count; phase passes through as a
     * raw int.
     */
    private static SyncDebugRoutePacket decode(FriendlyByteBuf buf) {
        int phase = buf.readInt();
        int coarseSize = buf.readInt();
        List<BlockPos> coarse = new ArrayList<>(coarseSize);
        for (int i = 0; i < coarseSize; i++) {
            coarse.add(buf.readBlockPos());
        }
        int precisionSize = buf.readInt();
        List<BlockPos> precision = new ArrayList<>(precisionSize);
        for (int i = 0; i < precisionSize; i++) {
            precision.add(buf.readBlockPos());
        }
        BlockPos station = null;
        if (buf.readBoolean()) {
            station = buf.readBlockPos();
        }
        return new SyncDebugRoutePacket(phase, coarse, precision, station);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
