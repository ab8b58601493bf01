/*
 * Applies a new throttle and manual-mode choice from the cruise control GUI. The server accepts it
 * only while the player's open menu is a CruiseControlMenu for the same block position and
 * contraption entity id. The speed is clamped to [-1, 1], then either the in-world block entity is
 * updated or the block's NBT inside a contraption is rewritten. Switching a carriage to manual
 * disengages its train and sets its throttle to 1.0. Auto mode echoes the new value to the player
 * as a percentage.
 */
package com.prilevik.railwaysuntold.blocks.network;

import com.simibubi.create.Create;
import com.simibubi.create.content.contraptions.AbstractContraptionEntity;
import com.simibubi.create.content.contraptions.Contraption;
import com.simibubi.create.content.trains.entity.CarriageContraptionEntity;
import com.simibubi.create.content.trains.entity.Train;
import com.prilevik.railwaysuntold.blocks.core.entity.CruiseControlBlockEntity;
import com.prilevik.railwaysuntold.blocks.gui.CruiseControlMenu;
import com.prilevik.railwaysuntold.contraption.CruiseControlManager;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Packet to update cruise control configured speed and manual mode.
 *
 * @param blockPos              The position of the cruise control block
 * @param speed                 Throttle value, clamped to [-1..1]
 * @param contraptionEntityId   Entity ID of parent contraption, or -1 for in-world
 * @param manualMode            True if driver wants manual control on the train
 */
public record CruiseControlSetSpeedPacket(
    BlockPos blockPos,
    float speed,
    int contraptionEntityId,
    boolean manualMode
) implements CustomPacketPayload {

    public static final Type<CruiseControlSetSpeedPacket> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath("railwaysuntold", "cruise_control_set_speed"));

    public static final StreamCodec<FriendlyByteBuf, CruiseControlSetSpeedPacket> STREAM_CODEC =
        StreamCodec.of(
            (buf, packet) -> {
                buf.writeBlockPos(packet.blockPos);
                buf.writeFloat(packet.speed);
                buf.writeInt(packet.contraptionEntityId);
                buf.writeBoolean(packet.manualMode);
            },
            buf -> new CruiseControlSetSpeedPacket(
                buf.readBlockPos(),
                buf.readFloat(),
                buf.readInt(),
                buf.readBoolean()
            )
        );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(IPayloadContext context) {
        if (!(context.player() instanceof ServerPlayer serverPlayer)) return;
        context.enqueueWork(() -> {
            // Only the cruise control whose GUI the server opened for this player may be changed
            if (!(serverPlayer.containerMenu instanceof CruiseControlMenu menu) || !menu.getBlockPos().equals(blockPos)
                    || menu.getContraptionEntityId() != contraptionEntityId) return;
            // Speed is stored as signed throttle in [-1..1]
            float clamped = Math.max(-1.0f, Math.min(1.0f, speed));
            // For example, a requested 1.7 becomes 1.0 and -0.25 stays -0.25. An entity id of -1
            // selects the in-world path, matching the value CruiseControlRemoteOpenGuiPacket puts
            // in world-link menus.
            if (contraptionEntityId != -1) {
                handleContraption(serverPlayer, clamped);
            } else {
                handleInWorld(serverPlayer, clamped);
            }
        });
    }

    private void handleInWorld(ServerPlayer serverPlayer, float clamped) {
        var level = serverPlayer.level();
        // The block is looked up in the player's current level. A missing or different block
        // entity makes this a no-op.
        BlockEntity blockEntity = level.getBlockEntity(blockPos);
        if (blockEntity instanceof CruiseControlBlockEntity cc) {
            cc.setConfiguredSpeed(clamped);
            cc.setManualMode(manualMode);
            // In manual mode the values are still stored, but no confirmation is shown.
            if (!manualMode) {
                sendConfirmation(serverPlayer, clamped);
            }
        }
    }

    private void handleContraption(ServerPlayer serverPlayer, float clamped) {
        // The entity is looked up in the player's level. A missing entity or a non-contraption
        // entity ends the handler with nothing changed.
        Entity entity = serverPlayer.level().getEntity(contraptionEntityId);
        if (!(entity instanceof AbstractContraptionEntity contraptionEntity)) return;

        Contraption contraption = contraptionEntity.getContraption();
        StructureTemplate.StructureBlockInfo info = contraption.getBlocks().get(blockPos);
        if (info == null) return;

        // The tag is copied, or created when absent, so the existing block info keeps its old NBT
        // until the replacement below is stored.
        CompoundTag nbt = info.nbt() != null ? info.nbt().copy() : new CompoundTag();
        nbt.putFloat("ConfiguredSpeed", clamped);
        nbt.putBoolean("ManualMode", manualMode);

        // A new block info is built with the same position and state but the updated tag, and it
        // replaces the old entry in the contraption's block map.
        contraption.getBlocks().put(blockPos,
            new StructureTemplate.StructureBlockInfo(info.pos(), info.state(), nbt));

        // When switching to manual mode, disengage cruise control (the configured speed stays stored)
        if (manualMode && contraptionEntity instanceof CarriageContraptionEntity cce) {
            // Disengaging happens before the throttle reset, and only carriage entities have a
            // train id. Other contraptions just keep the saved NBT.
            CruiseControlManager.disengage(cce.trainId);
            // Reset throttle to full forward
            Train train = Create.RAILWAYS != null && Create.RAILWAYS.trains != null
                ? Create.RAILWAYS.trains.get(cce.trainId) : null;
            if (train != null) {
                // If the train cannot be found, only the disengage applies.
                train.throttle = 1.0;
            }
        }

        // Send confirmation feedback when in auto mode
        if (!manualMode) {
            sendConfirmation(serverPlayer, clamped);
        }
    }

    private void sendConfirmation(ServerPlayer serverPlayer, float clamped) {
        // Display throttle as signed percentage
        int percent = Math.round(clamped * 100);
        // The throttle is shown as a signed whole percentage, rounded. For example, -0.25 shows as
        // -25 and 0.333 as 33.
        serverPlayer.displayClientMessage(
            Component.translatable("message.railwaysuntold.cruise_control.speed_set", percent),
            true
        );
    }
}
