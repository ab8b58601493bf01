/*
 * Client request to delete a zone by id from the sender's current level. The handler runs on the
 * main thread through enqueueWork and removes the zone from that level's saved data. Only when
 * something was actually removed does it confirm to the sender and resend the full zone list to
 * every player in the level.
 */
package com.prilevik.railwaysuntold.safetyzone.network;

import com.prilevik.railwaysuntold.safetyzone.data.SafetyZoneSavedData;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record RemoveSafetyZonePacket(UUID zoneId) implements CustomPacketPayload {
    public static final Type<RemoveSafetyZonePacket> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath("railwaysuntold", "remove_safety_zone")
    );

    /**
     * The wire format is just the 16-byte UUID.
     */
    public static final StreamCodec<FriendlyByteBuf, RemoveSafetyZonePacket> STREAM_CODEC =
        StreamCodec.of(
            (buf, packet) -> buf.writeUUID(packet.zoneId),
            buf -> new RemoveSafetyZonePacket(buf.readUUID())
        );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(IPayloadContext context) {
        // Acts only when the sender is a server player; any other context does nothing.
        if (!(context.player() instanceof ServerPlayer player)) {
            return;
        }

        context.enqueueWork(() -> {
            ServerLevel level = player.serverLevel();
            SafetyZoneSavedData savedData = SafetyZoneSavedData.get(level);

            boolean removed = savedData.removeZone(this.zoneId);

            // An unknown or already-removed id produces no message and no broadcast.
            if (removed) {
                player.sendSystemMessage(Component.translatable("gui.railwaysuntold.safety_zone.removed"));

                // Broadcast updated zones to all players in the level
                SafetyZoneServerEvents.broadcastSync(level);
            }
        });
    }
}
