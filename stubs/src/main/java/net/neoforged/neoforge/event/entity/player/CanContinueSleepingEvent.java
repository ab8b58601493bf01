// Stand-in for NeoForge's CanContinueSleepingEvent (host), not the real loader.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.event.entity.living.LivingEvent;

public class CanContinueSleepingEvent extends LivingEvent {
    private boolean continueSleeping;

    public CanContinueSleepingEvent(LivingEntity entity, boolean continueSleeping) {
        super(entity);
        this.continueSleeping = continueSleeping;
    }

    public boolean mayContinueSleeping() {
        return continueSleeping;
    }

    public void setContinueSleeping(boolean sleeping) {
        this.continueSleeping = sleeping;
    }
}
