// Stand-in for Minecraft's LivingEntity (host); not the real game.
package net.minecraft.world.entity;

import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private Optional<BlockPos> sleepingPos = Optional.empty();

    protected LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    public ItemStack getMainHandItem() {
        return ItemStack.EMPTY;
    }

    public ItemStack getOffhandItem() {
        return ItemStack.EMPTY;
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? getMainHandItem() : getOffhandItem();
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
    }

    public Optional<BlockPos> getSleepingPos() {
        return sleepingPos;
    }

    public void setSleepingPos(BlockPos pos) {
        sleepingPos = Optional.of(pos);
    }

    public void clearSleepingPos() {
        sleepingPos = Optional.empty();
    }

    public boolean isSleeping() {
        return sleepingPos.isPresent();
    }

    /** Mixin target (ContraptionSleepMixin). */
    public void startSleeping(BlockPos pos) {
        setPos(pos.getX() + 0.5, pos.getY() + 0.6875, pos.getZ() + 0.5);
        setSleepingPos(pos);
        setPose(Pose.SLEEPING);
        setDeltaMovement(0, 0, 0);
    }

    /** Mixin target (ContraptionSleepMixin): stands up on top of the bed. */
    public void stopSleeping() {
        // Stands up at sleeping height inside the bed block and leaves the bed block unchanged,
        // where Minecraft frees the bed and seeks a stand-up spot beside it.
        getSleepingPos().ifPresent(p -> setPos(p.getX() + 0.5, p.getY() + 0.6875, p.getZ() + 0.5));
        clearSleepingPos();
        setPose(Pose.STANDING);
    }
}
