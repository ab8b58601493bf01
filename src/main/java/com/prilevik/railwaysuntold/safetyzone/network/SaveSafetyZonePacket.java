/*
 * Client request to create a named zone from two corners in the sender's current level. On the
 * server thread it rejects a selection whose corners are identical. Otherwise it stores the zone,
 * confirms to the sender with the zone name, and broadcasts the updated list to everyone in that
 * level.
 */
package com.prilevik.railwaysuntold.safetyzone.network;

import com.prilevik.railwaysuntold.safetyzone.data.SafetyZoneSavedData;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SaveSafetyZonePacket(String name, BlockPos corner1, BlockPos corner2) implements CustomPacketPayload {
    public static final Type<SaveSafetyZonePacket> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath("railwaysuntold", "save_safety_zone")
    );

    /**
     * Writes name, corner1 and corner2 in that order, and the reader must use the same order.
     * Changing one side alone would misread the fields.
     */
    public static final StreamCodec<FriendlyByteBuf, SaveSafetyZonePacket> STREAM_CODEC =
        StreamCodec.of(
            (buf, packet) -> {
                buf.writeUtf(packet.name);
                buf.writeBlockPos(packet.corner1);
                buf.writeBlockPos(packet.corner2);
            },
            buf -> new SaveSafetyZonePacket(
                buf.readUtf(),
                buf.readBlockPos(),
                buf.readBlockPos()
            )
        );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(IPayloadContext context) {
        if (!(context.player() instanceof ServerPlayer player)) {
            return;
        }

        context.enqueueWork(() -> {
            // Check if both corners are the same (no valid selection)
            if (this.corner1.equals(this.corner2)) {
                player.sendSystemMessage(Component.translatable("gui.railwaysuntold.safety_zone.invalid_zone"));
                return;
            }

            ServerLevel level = player.serverLevel();
            SafetyZoneSavedData savedData = SafetyZoneSavedData.get(level);

            // The returned id is not used here; clients receive it through the broadcast sync.
            savedData.addZone(this.name, this.corner1, this.corner2);

            player.sendSystemMessage(Component.translatable(
                "gui.railwaysuntold.safety_zone.saved",
                this.name
            ));

            // Broadcast updated zones to all players in the level
            SafetyZoneServerEvents.broadcastSync(level);
        });
    }
}
