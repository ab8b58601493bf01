/*
 * Sets the remote's "stop when off train" flag on the server and keeps CruiseControlManager's
 * registration in step with it. The handler runs on the server thread and picks the first remote
 * found in the hands or inventory, linked or not. The flag is always written to the stack.
 * Registration changes only for train links: turning the flag on registers the player only if the
 * train is already engaged, and turning it off unregisters the train.
 */
package com.prilevik.railwaysuntold.blocks.network;

import com.prilevik.railwaysuntold.blocks.core.CruiseControlRemoteItem;
import com.prilevik.railwaysuntold.contraption.CruiseControlManager;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client-to-server packet for toggling "Stop When Off Train" on the remote.
 */
public record CruiseControlRemoteStopTogglePacket(
    boolean stopWhenOffTrain
) implements CustomPacketPayload {

    public static final Type<CruiseControlRemoteStopTogglePacket> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath("railwaysuntold", "cruise_remote_stop_toggle"));

    public static final StreamCodec<FriendlyByteBuf, CruiseControlRemoteStopTogglePacket> STREAM_CODEC =
        StreamCodec.of(
            (buf, packet) -> buf.writeBoolean(packet.stopWhenOffTrain),
            buf -> new CruiseControlRemoteStopTogglePacket(buf.readBoolean())
        );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(IPayloadContext context) {
        if (!(context.player() instanceof ServerPlayer serverPlayer)) return;
        context.enqueueWork(() -> {
            ItemStack stack = findRemoteInInventory(serverPlayer);
            // If the player carries no remote at all, nothing changes.
            if (stack == null) return;

            // The flag is saved first, for every link type including world links and unlinked
            // remotes.
            CruiseControlRemoteItem.setStopWhenOffTrain(stack, stopWhenOffTrain);

            // Register/unregister stop-when-off-train in CruiseControlManager
            if (stopWhenOffTrain && "train".equals(CruiseControlRemoteItem.getLinkType(stack))) {
                UUID trainId = CruiseControlRemoteItem.getTrainId(stack);
                if (trainId != null && CruiseControlManager.isEngaged(trainId)) {
                    CruiseControlManager.registerStopWhenOffTrain(trainId, serverPlayer.getUUID());
                }
            }
            if (!stopWhenOffTrain && "train".equals(CruiseControlRemoteItem.getLinkType(stack))) {
                UUID trainId = CruiseControlRemoteItem.getTrainId(stack);
                if (trainId != null) {
                    // Unregistering is keyed only by the train id, so it happens whether or not
                    // the train is engaged.
                    CruiseControlManager.unregisterStopWhenOffTrain(trainId);
                }
            }
        });
    }

    /**
     * Find a remote in either hand, otherwise anywhere in the inventory.
     * The remote does not need to be linked.
     */
    private static ItemStack findRemoteInInventory(ServerPlayer player) {
        ItemStack main = player.getMainHandItem();
        if (main.getItem() instanceof CruiseControlRemoteItem) return main;

        ItemStack off = player.getOffhandItem();
        if (off.getItem() instanceof CruiseControlRemoteItem) return off;

        // The scan walks every slot index from 0 in order, and the first remote found wins.
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack s = player.getInventory().getItem(i);
            if (s.getItem() instanceof CruiseControlRemoteItem) return s;
        }
        return null;
    }
}
