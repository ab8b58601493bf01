/*
 * Defines a block with a block entity that opens that entity's menu when a player uses it with an
 * empty hand, in the overworld only. The codec is built from the properties constructor.
 */
package com.prilevik.railwaysuntold.blocks.core;

import com.mojang.serialization.MapCodec;
import com.prilevik.railwaysuntold.blocks.core.entity.TrackLocationConnectorBlockEntity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class TrackLocationConnectorBlock extends BaseEntityBlock {

    public static final MapCodec<TrackLocationConnectorBlock> CODEC =
            simpleCodec(TrackLocationConnectorBlock::new);

    public TrackLocationConnectorBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                                Player player, BlockHitResult hitResult) {
        if (level.isClientSide()) {
            // The client reports success right away; the server decides what actually happens.
            return InteractionResult.SUCCESS;
        }

        if (level.dimension() != Level.OVERWORLD) {
            if (player instanceof ServerPlayer serverPlayer) {
                serverPlayer.sendSystemMessage(
                        Component.translatable("message.railwaysuntold.overworld_only")
                );
            }
            // Outside the overworld the use fails after a message to the player.
            return InteractionResult.FAIL;
        }

        BlockEntity blockEntity = level.getBlockEntity(pos);
        // If no connector entity is found at the position, no menu opens, but the use is still
        // consumed.
        if (blockEntity instanceof TrackLocationConnectorBlockEntity connectorEntity) {
            if (player instanceof ServerPlayer serverPlayer) {
                // Passing the position lets the client-side menu be built for this block.
                serverPlayer.openMenu(connectorEntity, pos);
            }
        }

        return InteractionResult.CONSUME;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TrackLocationConnectorBlockEntity(pos, state);
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        // BaseEntityBlock renders as invisible by default, so MODEL is needed for the block's
        // model to draw.
        return RenderShape.MODEL;
    }
}
