/*
 * Toggles a train's cruise control from a linked remote held in either hand, on the server thread.
 * World links are refused with an action-bar message. Train links resolve the train, then find the
 * carriage contraption holding the linked block and read its saved speed and manual flag. Manual
 * mode blocks the toggle. Otherwise CruiseControlMovingInteraction toggles the train, and the
 * resulting engaged state updates the remote's visuals and, if enabled, registers
 * stop-when-off-train. A missing train, or a block in no loaded carriage, clears the remote's
 * link.
 */
package com.prilevik.railwaysuntold.blocks.network;

import com.simibubi.create.Create;
import com.simibubi.create.content.contraptions.Contraption;
import com.simibubi.create.content.trains.entity.Carriage;
import com.simibubi.create.content.trains.entity.CarriageContraptionEntity;
import com.simibubi.create.content.trains.entity.Train;
import com.prilevik.railwaysuntold.blocks.core.CruiseControlRemoteItem;
import com.prilevik.railwaysuntold.contraption.CruiseControlManager;
import com.prilevik.railwaysuntold.contraption.interaction.CruiseControlMovingInteraction;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client-to-server packet for toggling a train's engagement via a linked cruise control remote.
 */
public record CruiseControlRemoteTogglePacket(
    String linkType,
    BlockPos blockPos,
    String trainId,
    String dimension
) implements CustomPacketPayload {

    public static final Type<CruiseControlRemoteTogglePacket> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath("railwaysuntold", "cruise_remote_toggle"));

    public static final StreamCodec<FriendlyByteBuf, CruiseControlRemoteTogglePacket> STREAM_CODEC =
        StreamCodec.of(
            (buf, packet) -> {
                buf.writeUtf(packet.linkType);
                buf.writeBlockPos(packet.blockPos);
                buf.writeUtf(packet.trainId);
                buf.writeUtf(packet.dimension);
            },
            buf -> new CruiseControlRemoteTogglePacket(
                buf.readUtf(),
                buf.readBlockPos(),
                buf.readUtf(),
                buf.readUtf()
            )
        );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(IPayloadContext context) {
        // Non-server contexts are dropped before any work is queued onto the main thread.
        if (!(context.player() instanceof ServerPlayer serverPlayer)) return;
        context.enqueueWork(() -> {
            ItemStack stack = findRemoteInHands(serverPlayer);
            // The remote must be in a hand and match all four link fields. Unlike the stop toggle,
            // an inventory remote does not count.
            if (stack == null) return;

            // World links produce only the message; the remote and block stay unchanged.
            if ("world".equals(linkType)) {
                // In-world cruise controls can't be toggled remotely
                serverPlayer.displayClientMessage(
                    Component.translatable("message.railwaysuntold.cruise_control_remote.not_on_train"), true);
            } else if ("train".equals(linkType)) {
                if (Create.RAILWAYS == null || Create.RAILWAYS.trains == null) return;

                UUID tid;
                try {
                    // A malformed train id exits silently and keeps the link.
                    tid = UUID.fromString(trainId);
                } catch (IllegalArgumentException e) {
                    return;
                }

                Train train = Create.RAILWAYS.trains.get(tid);
                // An unknown train id clears the link, just as opening the GUI does.
                if (train == null) {
                    serverPlayer.displayClientMessage(
                        Component.translatable("message.railwaysuntold.cruise_control_remote.link_broken"), true);
                    CruiseControlRemoteItem.clearLink(stack);
                    return;
                }

                // Find the BlockPos in a carriage contraption and start it
                for (Carriage carriage : train.carriages) {
                    // Carriages whose entity is not available are skipped. Only loaded
                    // contraptions can supply the block data.
                    CarriageContraptionEntity cce = carriage.anyAvailableEntity();
                    if (cce == null) continue;

                    Contraption contraption = cce.getContraption();
                    StructureTemplate.StructureBlockInfo info = contraption.getBlocks().get(blockPos);
                    if (info == null) continue;

                    // With no NBT, speed is 0 and manual mode is off, so the toggle below uses a
                    // speed of 0.
                    float configuredSpeed = 0;
                    boolean manualMode = false;
                    if (info.nbt() != null) {
                        configuredSpeed = info.nbt().getFloat("ConfiguredSpeed");
                        manualMode = info.nbt().getBoolean("ManualMode");
                    }

                    // A block saved in manual mode refuses the toggle and returns, without
                    // touching the link or the engagement.
                    if (manualMode) {
                        serverPlayer.displayClientMessage(
                            Component.translatable("message.railwaysuntold.cruise_control.not_train"), true);
                        return;
                    }

                    // Toggle the train through the moving interaction
                    CruiseControlMovingInteraction.toggleCruiseControl(serverPlayer, cce, configuredSpeed);

                    // Update remote visual state
                    boolean nowEngaged = CruiseControlManager.isEngaged(train.id);
                    CruiseControlRemoteItem.updateRemoteActiveState(serverPlayer, train.id, nowEngaged);

                    // Register for stop-when-off-train if enabled
                    if (nowEngaged && CruiseControlRemoteItem.isStopWhenOffTrain(stack)) {
                        CruiseControlManager.registerStopWhenOffTrain(train.id, serverPlayer.getUUID());
                    }
                    // Only the first matching carriage is toggled.
                    return;
                }

                // Train found but BlockPos not in any available carriage contraption
                serverPlayer.displayClientMessage(
                    Component.translatable("message.railwaysuntold.cruise_control_remote.link_broken"), true);
                // The train exists, but no available carriage holds the linked position, so the
                // link is dropped.
                CruiseControlRemoteItem.clearLink(stack);
            }
        });
    }

    /**
     * The held remote that stores the link this packet names, the main hand first.
     */
    private ItemStack findRemoteInHands(ServerPlayer player) {
        ItemStack main = player.getMainHandItem();
        // A hand's remote counts only if its stored link equals this packet's fields exactly.
        if (main.getItem() instanceof CruiseControlRemoteItem && CruiseControlRemoteItem.isLinkedTo(main, linkType, blockPos, trainId, dimension)) return main;
        ItemStack off = player.getOffhandItem();
        if (off.getItem() instanceof CruiseControlRemoteItem && CruiseControlRemoteItem.isLinkedTo(off, linkType, blockPos, trainId, dimension)) return off;
        return null;
    }
}
