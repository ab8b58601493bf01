// Stand-in for Minecraft's AnvilBlock (host), not the real game.
package net.minecraft.world.level.block;

import javax.annotation.Nullable;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

public class AnvilBlock extends HorizontalDirectionalBlock {
    public AnvilBlock(Properties properties) { super(properties); }

    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(FACING); }

    /** anvil -> chipped -> damaged -> null (broken); keeps the facing. */
    @Nullable public static BlockState damage(BlockState state) {
        Block next = state.is(Blocks.ANVIL) ? Blocks.CHIPPED_ANVIL : state.is(Blocks.CHIPPED_ANVIL) ? Blocks.DAMAGED_ANVIL : null;
        return next == null ? null : next.defaultBlockState().setValue(FACING, state.getValue(FACING));
    }
}
