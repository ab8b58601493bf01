/*
 * Injects at the start of the inherited vanilla getCollisionShape, which runs for every block. It
 * acts only when the block is a FakeTrackBlock, the config is loaded and solid track collision is
 * on. In that case it returns the cached shape for the position and the vanilla body is skipped;
 * otherwise nothing changes.
 */
package com.prilevik.railwaysuntold.mixin;

import com.simibubi.create.content.trains.track.FakeTrackBlock;
import com.prilevik.railwaysuntold.Config;
import com.prilevik.railwaysuntold.util.BezierCollisionCache;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Gives the fake track blocks Create places along a curve the shape {@link BezierCollisionCache}
 * holds for their position while solid track collision is on. FakeTrackBlock declares no
 * getCollisionShape of its own, so the vanilla one it inherits is the target.
 */
@Mixin(value = BlockBehaviour.class, remap = false)
public abstract class FakeTrackBlockMixin {

    /**
     * At HEAD with cancellable set, so setting a return value stops the vanilla method from
     * running at all.
     */
    @Inject(method = "getCollisionShape", at = @At("HEAD"), cancellable = true)
    private void railwaysuntold$bezierCollision(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context,
                                                CallbackInfoReturnable<VoxelShape> cir) {
        // The Object cast lets instanceof compile inside the mixin class. isLoaded is checked
        // before the value is read, so an unloaded config leaves every block on its vanilla shape.
        if ((Object) this instanceof FakeTrackBlock && Config.SPEC.isLoaded() && Config.SOLID_TRACK_COLLISION.get()) {
            cir.setReturnValue(BezierCollisionCache.get(pos));
        }
    }
}
