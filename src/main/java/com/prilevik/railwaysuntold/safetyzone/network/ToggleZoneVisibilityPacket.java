/*
 * Client request to flip one zone's visibility flag in the sender's current level. On the server
 * thread it toggles the flag in saved data, then broadcasts the zone list to every player in that
 * level.
 */
package com.prilevik.railwaysuntold.safetyzone.network;

import com.prilevik.railwaysuntold.safetyzone.data.SafetyZoneSavedData;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record ToggleZoneVisibilityPacket(UUID zoneId) implements CustomPacketPayload {
    public static final Type<ToggleZoneVisibilityPacket> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath("railwaysuntold", "toggle_zone_visibility")
    );

    public static final StreamCodec<FriendlyByteBuf, ToggleZoneVisibilityPacket> STREAM_CODEC =
        StreamCodec.of(
            (buf, packet) -> buf.writeUUID(packet.zoneId),
            buf -> new ToggleZoneVisibilityPacket(buf.readUUID())
        );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(IPayloadContext context) {
        // Ignored when the sender is not a server player.
        if (!(context.player() instanceof ServerPlayer player)) {
            return;
        }

        context.enqueueWork(() -> {
            ServerLevel level = player.serverLevel();
            SafetyZoneSavedData savedData = SafetyZoneSavedData.get(level);

            // The returned state is ignored. Unlike removal, the broadcast follows even when no
            // zone matched, so an unknown id still resends the current list.
            savedData.toggleZoneVisibility(this.zoneId);

            SafetyZoneServerEvents.broadcastSync(level);
        });
    }
}
