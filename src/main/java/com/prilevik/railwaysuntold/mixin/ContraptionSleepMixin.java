package com.prilevik.railwaysuntold.mixin;

import com.prilevik.railwaysuntold.contraption.sleep.ContraptionSleepManager;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Handles entities sleeping in beds on contraptions.
 *
 * Injects into LivingEntity.startSleeping() and stopSleeping() to replace the
 * vanilla logic while the entity is sleeping on a contraption.
 */
@Mixin(LivingEntity.class)
public abstract class ContraptionSleepMixin {

    /**
     * Intercept startSleeping() at the HEAD to bypass vanilla sleep logic for contraption beds.
     */
    @Inject(method = "startSleeping", at = @At("HEAD"), cancellable = true)
    private void railwaysuntold$handleContraptionSleep(BlockPos pos, CallbackInfo ci) {
        // The cast is needed because the mixin class is not a LivingEntity at compile time; at
        // runtime this is the target entity.
        LivingEntity self = (LivingEntity) (Object) this;

        // Check if the entity is sleeping on a contraption
        if (!ContraptionSleepManager.isSleepingOnContraption(self)) {
            return; // Not on contraption, use normal sleep logic
        }

        // Set sleeping position (normally done by vanilla)
        self.setSleepingPos(pos);

        // Set sleeping pose
        self.setPose(Pose.SLEEPING);

        // Clear motion
        self.setDeltaMovement(0, 0, 0);

        // Cancel vanilla's sleep logic
        ci.cancel();
    }

    /**
     * Intercept stopSleeping() to wake the entity up from a contraption bed.
     * The entity is placed on top of the bed in world coordinates if the contraption is still alive.
     */
    @Inject(method = "stopSleeping", at = @At("HEAD"), cancellable = true)
    private void railwaysuntold$handleContraptionWakeUp(CallbackInfo ci) {
        LivingEntity self = (LivingEntity) (Object) this;

        // Check if the entity is waking up from a contraption bed
        if (!ContraptionSleepManager.isSleepingOnContraption(self)) {
            return; // Not on contraption, use normal wake-up logic
        }

        // Get sleep data before stopping (we need the contraption position)
        ContraptionSleepManager.ContraptionSleepData sleepData =
                ContraptionSleepManager.getSleepData(self.getUUID());

        ContraptionSleepManager.stopSleeping(self);

        // Clear sleeping position set in startSleeping
        self.clearSleepingPos();

        // Reset pose
        self.setPose(Pose.STANDING);

        // Position the entity in world coordinates (on top of the bed in contraption space)
        if (sleepData != null && sleepData.contraptionEntity().isAlive()) {
            // Bottom centre of the bed block in contraption-local space. A bed at (2, 1, 3) gives
            // (2.5, 1.0, 3.5).
            Vec3 localBedPos = Vec3.atBottomCenterOf(sleepData.localBedPos());
            // Partial tick 0 uses the contraption's current transform, not an interpolated one.
            Vec3 worldPos = sleepData.contraptionEntity().toGlobalVector(localBedPos, 0.0F);
            // The 0.1 lift places the entity just above the bed's base instead of exactly on it.
            self.teleportTo(worldPos.x, worldPos.y + 0.1, worldPos.z);
        }

        // Cancelled even when the sleep data is null or the contraption is dead. Vanilla wake-up
        // never runs for contraption sleepers, and in that case the entity stays where it is.
        ci.cancel();
    }
}
