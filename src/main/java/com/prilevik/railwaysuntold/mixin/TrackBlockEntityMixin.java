package com.prilevik.railwaysuntold.mixin;

import com.simibubi.create.content.trains.track.BezierConnection;
import com.simibubi.create.content.trains.track.TrackBlockEntity;
import com.prilevik.railwaysuntold.Config;
import com.prilevik.railwaysuntold.util.BezierCollisionCache;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Extends {@link TrackBlockEntity#manageFakeTracksAlong} to keep
 * {@link BezierCollisionCache} in sync with Create's fake-track handling.
 *
 * When solid track collision is enabled, a curve being added populates the
 * cache and a curve being removed clears its entry.
 */
@Mixin(value = TrackBlockEntity.class, remap = false)
public class TrackBlockEntityMixin {

    /**
     * HEAD injection, so the cache changes before Create's own fake-track handling runs on every
     * call.
     */
    @Inject(method = "manageFakeTracksAlong", at = @At("HEAD"))
    private void railwaysuntold$manageBezierCollision(BezierConnection bc, boolean remove, CallbackInfo ci) {
        // isLoaded is checked before reading the value. While collision is off the cache is never
        // touched, so entries added earlier are not cleared.
        if (!Config.SPEC.isLoaded() || !Config.SOLID_TRACK_COLLISION.get()) return;

        if (remove) {
            BezierCollisionCache.clearFromBezier(bc);
        } else {
            BezierCollisionCache.populateFromBezier(bc);
        }
    }
}
