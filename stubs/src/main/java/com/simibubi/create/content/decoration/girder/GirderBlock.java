// Stand-in for Create's GirderBlock (host), not the real mod.
package com.simibubi.create.content.decoration.girder;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/** A girder: X/Z tell which horizontal axes it runs along, TOP/BOTTOM whether it joins something above/below, AXIS its own axis. */
public class GirderBlock extends Block {
    /**
     * Placing the block or changing its neighbours never changes these values here, unlike Create,
     * whose girder works them out from the blocks around it.
     */
    public static final BooleanProperty X = BooleanProperty.create("x");
    public static final BooleanProperty Z = BooleanProperty.create("z");
    public static final BooleanProperty TOP = BooleanProperty.create("top");
    public static final BooleanProperty BOTTOM = BooleanProperty.create("bottom");
    public static final EnumProperty<Direction.Axis> AXIS = BlockStateProperties.AXIS;

    public GirderBlock(Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(X, false).setValue(Z, false).setValue(TOP, false).setValue(BOTTOM, false)
            .setValue(AXIS, Direction.Axis.Y).setValue(BlockStateProperties.WATERLOGGED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(X, Z, TOP, BOTTOM, AXIS, BlockStateProperties.WATERLOGGED);
    }
}
