// Stand-in for Create's FakeTrackBlock (host), not the real mod.
package com.simibubi.create.content.trains.track;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Placed by TrackBlockEntity along a curve; built with no collision and declares only getShape, as Create's. */
public class FakeTrackBlock extends Block {
    public FakeTrackBlock(Properties properties) {
        super(properties.noCollission());
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.empty();
    }
}
