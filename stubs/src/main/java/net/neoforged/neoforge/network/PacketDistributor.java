// Stand-in for NeoForge's PacketDistributor (host), not the real network: encodes, decodes and handles in-process.
package net.neoforged.neoforge.network;

import java.util.concurrent.CompletableFuture;

import io.netty.buffer.Unpooled;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import standin.Host;

public final class PacketDistributor {
    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        send(true, payload, payloads);
    }

    /** Only the one stand-in player has a client; sends to anyone else are dropped. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        if (player == Host.player) send(false, payload, payloads);
    }

    private static void send(boolean toServer, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        deliver(toServer, payload);
        for (CustomPacketPayload p : payloads) deliver(toServer, p);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(boolean toServer, CustomPacketPayload payload) {
        PayloadRegistrar.Entry<T> e = (PayloadRegistrar.Entry<T>) PayloadRegistrar.PAYLOADS.get(payload.type());
        if (e == null || e.toServer() != toServer)
            throw new IllegalStateException("Payload " + payload.type() + " is not registered to go to the " + (toServer ? "server" : "client"));
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.EMPTY);
        e.codec().encode(buf, (T) payload);
        T copy = e.codec().decode(buf);
        Player player = toServer ? Host.player : Host.localPlayer;
        // The handler runs at once on the sending thread, with a copy that was encoded and decoded
        // in memory. NeoForge instead sends the payload over the connection and handles it later
        // on the receiving side.
        e.handler().handle(copy, new IPayloadContext() {
            @Override
            public Player player() {
                return player;
            }

            @Override
            public CompletableFuture<Void> enqueueWork(Runnable task) {
                if (toServer) Host.server.execute(task);
                else Host.clientTasks.add(task);
                // This future is already complete before the task has run, unlike NeoForge, whose
                // future completes once the queued work has run.
                return CompletableFuture.completedFuture(null);
            }
        });
    }

    private PacketDistributor() {}
}
