// Stand-in for Create's CarriageContraption (host), not the real mod.
package com.simibubi.create.content.trains.entity;

import com.simibubi.create.content.contraptions.Contraption;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate.StructureBlockInfo;
import org.apache.commons.lang3.tuple.Pair;

/** A train carriage's blocks; mixin target (CarriageContraptionMixin): the fields and methods below are declared here. */
public class CarriageContraption extends Contraption {
    private boolean forwardControls;
    private boolean backwardControls;
    private boolean sidewaysControls;
    private Direction assemblyDirection;

    public CarriageContraption(Direction assemblyDirection) {
        this.assemblyDirection = assemblyDirection;
    }

    /** Takes the block and its block entity data at pos into the blocks map, relative to the anchor. */
    public Pair<StructureBlockInfo, BlockEntity> capture(Level world, BlockPos pos) {
        BlockState state = world.getBlockState(pos);
        BlockEntity be = world.getBlockEntity(pos);
        CompoundTag nbt = be == null ? null : be.saveWithoutMetadata(null);
        BlockPos local = pos.offset(-anchor.getX(), -anchor.getY(), -anchor.getZ());
        StructureBlockInfo info = new StructureBlockInfo(local, state, nbt);
        blocks.put(local, info);
        return Pair.of(info, be);
    }

    /** Whether a seat at pos is in control through controls in direction; the stand-in has no Create controls block of its own. */
    public boolean inControl(BlockPos pos, Direction direction) {
        return false;
    }

    public boolean hasForwardControls() {
        return forwardControls;
    }

    public boolean hasBackwardControls() {
        return backwardControls;
    }

    public boolean hasSidewaysControls() {
        return sidewaysControls;
    }
}
