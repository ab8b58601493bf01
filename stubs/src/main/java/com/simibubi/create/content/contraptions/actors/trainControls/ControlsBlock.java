// Stand-in for Create's train ControlsBlock (host), not the real mod.
package com.simibubi.create.content.contraptions.actors.trainControls;

import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

/** Train controls; placed facing the way the player looks. */
public class ControlsBlock extends HorizontalDirectionalBlock {
    public ControlsBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return context.getPlayer() == null ? defaultBlockState() : defaultBlockState().setValue(FACING, context.getPlayer().getDirection());
    }
}
