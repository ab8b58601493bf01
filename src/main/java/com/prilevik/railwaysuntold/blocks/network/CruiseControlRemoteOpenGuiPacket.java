/*
 * Handles a client request to open the cruise control GUI through a linked remote, running on the
 * server thread. The handler first finds the held remote (main hand, then off hand) whose stored
 * link matches the packet's four fields, then branches on the link type. A "world" link reads the
 * block entity in the linked dimension. A "train" link finds the block inside a loaded carriage
 * contraption and reads its saved NBT. Either branch opens the menu with the same values written
 * as extra data, or reports a broken link and clears the remote's link.
 */
package com.prilevik.railwaysuntold.blocks.network;

import com.simibubi.create.Create;
import com.simibubi.create.content.contraptions.Contraption;
import com.simibubi.create.content.trains.entity.Carriage;
import com.simibubi.create.content.trains.entity.CarriageContraptionEntity;
import com.simibubi.create.content.trains.entity.Train;
import com.prilevik.railwaysuntold.blocks.core.CruiseControlRemoteItem;
import com.prilevik.railwaysuntold.blocks.core.entity.CruiseControlBlockEntity;
import com.prilevik.railwaysuntold.blocks.gui.CruiseControlMenu;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client-to-server packet for opening the cruise control GUI from a linked remote.
 * The server opens the GUI for the linked in-world block or train carriage block.
 */
public record CruiseControlRemoteOpenGuiPacket(
    String linkType,
    BlockPos blockPos,
    String trainId,
    String dimension
) implements CustomPacketPayload {

    /**
     * Packet id under the mod's namespace; it must be unique among the registered payloads.
     */
    public static final Type<CruiseControlRemoteOpenGuiPacket> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath("railwaysuntold", "cruise_remote_open_gui"));

    public static final StreamCodec<FriendlyByteBuf, CruiseControlRemoteOpenGuiPacket> STREAM_CODEC =
        StreamCodec.of(
            (buf, packet) -> {
                // The decoder reads the fields in the same order: link type, block position, train
                // id, dimension. The encoder must keep that order.
                buf.writeUtf(packet.linkType);
                buf.writeBlockPos(packet.blockPos);
                buf.writeUtf(packet.trainId);
                buf.writeUtf(packet.dimension);
            },
            buf -> new CruiseControlRemoteOpenGuiPacket(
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
        // Only server-side contexts with a real player go on. Any other context returns before
        // work is queued.
        if (!(context.player() instanceof ServerPlayer serverPlayer)) return;
        // The work is queued onto the main server thread, so reading levels, trains and
        // inventories does not race the game tick.
        context.enqueueWork(() -> {
            // Prefer the main hand's remote, otherwise the off hand's, whichever stores the link this packet names
            ItemStack held = serverPlayer.getMainHandItem();
            // If neither hand holds a remote whose link equals all four packet fields, the packet
            // does nothing. A client can therefore only open GUIs for links it actually carries.
            if (!(held.getItem() instanceof CruiseControlRemoteItem) || !CruiseControlRemoteItem.isLinkedTo(held, linkType, blockPos, trainId, dimension)) {
                held = serverPlayer.getOffhandItem();
                if (!(held.getItem() instanceof CruiseControlRemoteItem) || !CruiseControlRemoteItem.isLinkedTo(held, linkType, blockPos, trainId, dimension))
                    return;
            }
            // The setting is read from whichever stack matched, then passed to both branches so
            // the menu reflects that remote.
            boolean stopWhenOffTrain = CruiseControlRemoteItem.isStopWhenOffTrain(held);

            // Any link type other than "world" or "train" is ignored after the remote check.
            if ("world".equals(linkType)) {
                handleWorldLink(serverPlayer, held, stopWhenOffTrain);
            } else if ("train".equals(linkType)) {
                handleTrainLink(serverPlayer, held, stopWhenOffTrain);
            }
        });
    }

    private void handleWorldLink(ServerPlayer serverPlayer, ItemStack stack, boolean stopWhenOffTrain) {
        // The block is looked up in the dimension it was linked in, wherever the player is
        ServerLevel level = serverPlayer.server.getLevel(ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(dimension)));
        // An unknown dimension key gives a null level, which falls through to the broken-link
        // branch together with a missing or replaced block.
        BlockEntity be = level == null ? null : level.getBlockEntity(blockPos);
        if (be instanceof CruiseControlBlockEntity cc) {
            // The values are read once here, so the menu constructor and the client extra data
            // carry identical numbers.
            float speed = cc.getConfiguredSpeed();
            boolean manualMode = cc.isManualMode();

            // The buffer writer must mirror the menu's constructor arguments in order: position,
            // speed, entity id, manual flag, the constant true, and the stop-when-off-train flag.
            // The client builds its copy of the menu from these bytes.
            serverPlayer.openMenu(
                new SimpleMenuProvider(
                    (id, inv, p) -> new CruiseControlMenu(
                        id, inv, blockPos, speed, -1, manualMode, true, stopWhenOffTrain),
                    Component.translatable("block.railwaysuntold.cruise_control")),
                (RegistryFriendlyByteBuf buf) -> {
                    buf.writeBlockPos(blockPos);
                    buf.writeFloat(speed);
                    // An entity id of -1 marks an in-world block, the same sentinel
                    // CruiseControlSetSpeedPacket uses to choose its in-world path.
                    buf.writeInt(-1);
                    buf.writeBoolean(manualMode);
                    buf.writeBoolean(true);
                    buf.writeBoolean(stopWhenOffTrain);
                }
            );
        } else {
            // The message goes to the action bar (overlay true). Then the link is cleared, so the
            // remote no longer matches later packets.
            serverPlayer.displayClientMessage(
                Component.translatable("message.railwaysuntold.cruise_control_remote.link_broken"), true);
            CruiseControlRemoteItem.clearLink(stack);
        }
    }

    private void handleTrainLink(ServerPlayer serverPlayer, ItemStack stack, boolean stopWhenOffTrain) {
        // If the railway manager or its train map is not available, the packet is dropped silently
        // and the link is left intact.
        if (Create.RAILWAYS == null || Create.RAILWAYS.trains == null) return;

        UUID tid;
        try {
            // A train id that is not a valid UUID returns silently, without clearing the link.
            tid = UUID.fromString(trainId);
        } catch (IllegalArgumentException e) {
            return;
        }

        Train train = Create.RAILWAYS.trains.get(tid);
        // An unknown train id counts as a broken link: the player is told and the stored link is
        // cleared.
        if (train == null) {
            serverPlayer.displayClientMessage(
                Component.translatable("message.railwaysuntold.cruise_control_remote.link_broken"), true);
            CruiseControlRemoteItem.clearLink(stack);
            return;
        }

        for (Carriage carriage : train.carriages) {
            // Carriages with no available entity are skipped. If none is loaded, the scan ends
            // without a match and the link is cleared below.
            CarriageContraptionEntity cce = carriage.anyAvailableEntity();
            if (cce == null) continue;

            Contraption contraption = cce.getContraption();
            StructureTemplate.StructureBlockInfo info = contraption.getBlocks().get(blockPos);
            if (info == null) continue;

            // These defaults stand when the block has no NBT. A missing key also reads as 0 or
            // false through CompoundTag's getters.
            float speed = 0;
            boolean manualMode = false;
            if (info.nbt() != null) {
                speed = info.nbt().getFloat("ConfiguredSpeed");
                manualMode = info.nbt().getBoolean("ManualMode");
            }

            int entityId = cce.getId();
            // These effectively-final copies exist because both lambdas below capture them, and
            // speed and manualMode are reassigned above.
            float finalSpeed = speed;
            boolean finalManualMode = manualMode;

            serverPlayer.openMenu(
                new SimpleMenuProvider(
                    (id, inv, p) -> new CruiseControlMenu(
                        id, inv, blockPos, finalSpeed, entityId, finalManualMode, true, stopWhenOffTrain),
                    Component.translatable("block.railwaysuntold.cruise_control")),
                (RegistryFriendlyByteBuf buf) -> {
                    buf.writeBlockPos(blockPos);
                    buf.writeFloat(finalSpeed);
                    buf.writeInt(entityId);
                    buf.writeBoolean(finalManualMode);
                    buf.writeBoolean(true);
                    buf.writeBoolean(stopWhenOffTrain);
                }
            );
            // Only the first carriage in train order that contains the position opens a menu.
            return;
        }

        // Train found but BlockPos not in any available carriage contraption
        serverPlayer.displayClientMessage(
            Component.translatable("message.railwaysuntold.cruise_control_remote.link_broken"), true);
        // This point is reached when the train exists but no available carriage contraption holds
        // the linked block position.
        CruiseControlRemoteItem.clearLink(stack);
    }
}
