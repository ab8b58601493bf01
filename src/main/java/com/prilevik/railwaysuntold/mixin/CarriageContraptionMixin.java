package com.prilevik.railwaysuntold.mixin;

import com.simibubi.create.content.contraptions.Contraption;
import com.simibubi.create.content.contraptions.actors.trainControls.ControlsBlock;
import com.simibubi.create.content.trains.entity.CarriageContraption;
import com.prilevik.railwaysuntold.blocks.core.CruiseControlBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Recognizes {@link CruiseControlBlock} as a train control block in
 * assembled carriage contraptions.
 *
 * <ol>
 *   <li>{@code capture} RETURN inject: if the captured block is a
 *       CruiseControlBlock, set the forward, backward or sideways control
 *       flag depending on its FACING relative to the assembly direction.</li>
 *   <li>{@code inControl} RETURN inject: if Create found no control, treat a
 *       CruiseControlBlock in front of pos that faces back towards it as
 *       being in control.</li>
 * </ol>
 */
@Mixin(value = CarriageContraption.class, remap = false)
public abstract class CarriageContraptionMixin extends Contraption {

    /**
     * These are Create's own control flags, so whatever this mixin sets is what
     * CarriageContraption reads once assembly finishes.
     */
    @Shadow private boolean forwardControls;
    @Shadow private boolean backwardControls;
    @Shadow private boolean sidewaysControls;
    @Shadow private Direction assemblyDirection;

    /**
     * Runs at RETURN, after Create's own capture logic. It only ever sets flags to true, so flags
     * Create already set are kept.
     */
    @Inject(method = "capture", at = @At("RETURN"))
    private void railwaysuntold$recognizeCruiseControl(Level world, BlockPos pos,
                                                       CallbackInfoReturnable<Boolean> cir) {
        BlockState blockState = world.getBlockState(pos);
        if (!(blockState.getBlock() instanceof CruiseControlBlock)) return;

        Direction facing = blockState.getValue(ControlsBlock.FACING);
        // Any facing on another axis counts as sideways. With assembly direction NORTH, facing
        // EAST or WEST is sideways, NORTH is forward and SOUTH is backward.
        if (facing.getAxis() != assemblyDirection.getAxis()) {
            sidewaysControls = true;
        } else if (facing == assemblyDirection) {
            forwardControls = true;
        } else {
            backwardControls = true;
        }
    }

    /**
     * Returns true when Create's check failed but the block next to pos in
     * the given direction is a CruiseControlBlock facing the opposite way.
     */
    @Inject(method = "inControl", at = @At("RETURN"), cancellable = true)
    private void railwaysuntold$cruiseControlInControl(BlockPos pos, Direction direction,
                                                       CallbackInfoReturnable<Boolean> cir) {
        // Only fills in a missing positive answer. A true result from Create is never overridden.
        if (cir.getReturnValue()) return;
        BlockPos controlsPos = pos.relative(direction);
        // A missing key means there is no block at that spot in this contraption, so get() below
        // is only reached for a present entry.
        if (!this.blocks.containsKey(controlsPos)) return;
        StructureTemplate.StructureBlockInfo info =
            this.blocks.get(controlsPos);
        // The controls must face back towards pos. For direction EAST, the block east of pos must
        // face WEST.
        if (info.state().getBlock() instanceof CruiseControlBlock
            && info.state().getValue(ControlsBlock.FACING)
                == direction.getOpposite()) {
            cir.setReturnValue(true);
        }
    }
}
