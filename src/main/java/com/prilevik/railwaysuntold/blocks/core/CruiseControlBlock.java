/*
 * Makes a Create train-controls block that also has a block entity holding a cruise speed and a
 * manual-mode flag. A click while holding a cruise control remote skips this block's own handling;
 * any other click reaches useWithoutItem. useWithoutItem opens the cruise control menu on the
 * server only, and writes the block entity's settings into the opening buffer. The client menu
 * then rebuilds itself from that buffer, so the write order here and the read order in
 * CruiseControlMenu must stay the same.
 */
package com.prilevik.railwaysuntold.blocks.core;

import com.mojang.serialization.MapCodec;
import com.prilevik.railwaysuntold.blocks.core.entity.CruiseControlBlockEntity;
import com.simibubi.create.content.contraptions.actors.trainControls.ControlsBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Train controls that hold a configured cruise speed. In the world, use opens the cruise control
 * GUI; on a train, the contraption interaction drives it.
 */
public class CruiseControlBlock extends ControlsBlock implements EntityBlock {

    /**
     * simpleCodec rebuilds the block from its Properties alone; codec() must return this instance
     * for the block's serialisation to work.
     */
    public static final MapCodec<CruiseControlBlock> CODEC = simpleCodec(CruiseControlBlock::new);

    public CruiseControlBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
        return CODEC;
    }

    /**
     * Every placed cruise control gets its own block entity, which the menu later reads its speed
     * and mode from.
     */
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new CruiseControlBlockEntity(pos, state);
    }

    /**
     * A plain click holding a remote skips the block, so the remote's useOn links it here.
     */
    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                              Player player, InteractionHand hand, BlockHitResult hitResult) {
        // SKIP_DEFAULT_BLOCK_INTERACTION keeps useWithoutItem from running for a remote. Any other
        // held item passes through, so the GUI opens no matter what else the player holds.
        if (stack.getItem() instanceof CruiseControlRemoteItem) {
            return ItemInteractionResult.SKIP_DEFAULT_BLOCK_INTERACTION;
        }
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    /**
     * Opens the GUI with all six fields CruiseControlMenu's client constructor reads.
     */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hitResult) {
        // On the client the click reports SUCCESS, so the hand swings, but the menu is only opened
        // from the server side.
        if (level.isClientSide()) {
            return InteractionResult.SUCCESS;
        }
        // If the block entity is missing or of another type, no menu opens, but the click is still
        // consumed.
        if (player instanceof ServerPlayer serverPlayer
                && level.getBlockEntity(pos) instanceof CruiseControlBlockEntity be) {
            // openMenu sends the buffer to the client before it builds the menu, so every field
            // written here must match the reader field for field.
            serverPlayer.openMenu(be, buf -> {
                buf.writeBlockPos(pos);
                buf.writeFloat(be.getConfiguredSpeed());
                // For a block opened in the world, the -1 and the two false values are always the
                // same; only the position, speed and manual flag come from the block.
                buf.writeInt(-1);
                buf.writeBoolean(be.isManualMode());
                buf.writeBoolean(false);
                buf.writeBoolean(false);
            });
        }
        return InteractionResult.CONSUME;
    }
}
