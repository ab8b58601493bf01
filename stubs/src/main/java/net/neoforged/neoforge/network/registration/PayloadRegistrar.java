// Stand-in for NeoForge's PayloadRegistrar (host), not the real loader: keeps type -> codec, handler, direction.
package net.neoforged.neoforge.network.registration;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    public record Entry<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
            IPayloadHandler<T> handler, boolean toServer) {
    }

    /** Every registered payload type, in registration order. */
    public static final Map<CustomPacketPayload.Type<?>, Entry<?>> PAYLOADS = new LinkedHashMap<>();
    /**
     * Here the version only appears in the duplicate-registration error, whereas NeoForge also
     * checks it against the other side's version when they connect.
     */
    private final String version;

    public PayloadRegistrar(String version) {
        this.version = version;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> reader, IPayloadHandler<T> handler) {
        return add(type, new Entry<>(reader, handler, true));
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> reader, IPayloadHandler<T> handler) {
        return add(type, new Entry<>(reader, handler, false));
    }

    private PayloadRegistrar add(CustomPacketPayload.Type<?> type, Entry<?> entry) {
        if (PAYLOADS.containsKey(type)) throw new IllegalStateException("Payload " + type + " registered twice (version " + version + ")");
        PAYLOADS.put(type, entry);
        return this;
    }
}
