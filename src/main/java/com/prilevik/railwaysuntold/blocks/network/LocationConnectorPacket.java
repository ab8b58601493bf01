/*
 * Carries a block position from client to server and, when handled, runs the connector
 * initialization for the sending player and reports the outcome in chat. The codec writes and
 * reads only the position, and handle defers the real work through enqueueWork.
 */
package com.prilevik.railwaysuntold.blocks.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Packet asking the server to initialize the TrackLocationConnector block at the given position.
 */
public record LocationConnectorPacket(BlockPos blockPos) implements CustomPacketPayload {

    /**
     * Identifier for this payload type, under the railwaysuntold namespace.
     */
    public static final CustomPacketPayload.Type<LocationConnectorPacket> TYPE =
        new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("railwaysuntold", "location_connector"));

    public static final StreamCodec<FriendlyByteBuf, LocationConnectorPacket> STREAM_CODEC =
        StreamCodec.of(
            (buf, packet) -> buf.writeBlockPos(packet.blockPos),
            buf -> new LocationConnectorPacket(buf.readBlockPos())
        );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Handle the packet on the server side.
     */
    public void handle(IPayloadContext context) {
        // Only a server player is handled; for any other context player nothing runs and no
        // message is sent.
        if (context.player() instanceof ServerPlayer serverPlayer) {
            // The initializer changes blocks and saved data, so it is queued onto the main thread
            // instead of running on the network thread.
            context.enqueueWork(() -> {
                // Success and failure results both carry a message, so the player is told the
                // outcome either way.
                LocationConnectorInitializer.InitializationResult result =
                    LocationConnectorInitializer.initialize(serverPlayer, blockPos);

                // Send result message to player
                serverPlayer.sendSystemMessage(result.message());
            });
        }
    }
}
