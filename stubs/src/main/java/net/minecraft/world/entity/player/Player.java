// Stand-in for Minecraft's Player (host); not the real game.
package net.minecraft.world.entity.player;

import com.mojang.datafixers.util.Either;
import java.util.OptionalInt;
import java.util.UUID;
import java.util.function.Consumer;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Unit;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.CanContinueSleepingEvent;
import standin.Log;

public abstract class Player extends LivingEntity {
    private final Inventory inventory;
    private final Abilities abilities = new Abilities();
    /** The open menu, null when none is open. */
    @Nullable
    public AbstractContainerMenu containerMenu;
    protected int sleepCounter;

    /** inventory null = a fresh one; the client player passes the server player's. */
    protected Player(Level level, UUID uuid, @Nullable Inventory inventory) {
        super(EntityType.PLAYER, level);
        this.uuid = uuid;
        this.inventory = inventory != null ? inventory : new Inventory(this);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    @Override
    public float getEyeHeight() {
        return isSleeping() ? 0.2F : isShiftKeyDown() ? 1.27F : 1.62F;
    }

    public void displayClientMessage(Component message, boolean actionBar) {
        Log.add((actionBar ? "[actionbar] " : "[chat] ") + message.getString());
    }

    @Override
    public ItemStack getMainHandItem() {
        return inventory.getSelected();
    }

    @Override
    public ItemStack getOffhandItem() {
        return inventory.offhand.get(0);
    }

    @Override
    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) inventory.items.set(inventory.selected, stack);
        else inventory.offhand.set(0, stack);
    }

    /** Within reach (4.5 blocks + extra) of the block's box, from the eyes. */
    public boolean canInteractWithBlock(BlockPos pos, double extra) {
        Vec3 e = getEyePosition();
        double dx = Math.max(Math.max(pos.getX() - e.x, e.x - pos.getX() - 1), 0);
        double dy = Math.max(Math.max(pos.getY() - e.y, e.y - pos.getY() - 1), 0);
        double dz = Math.max(Math.max(pos.getZ() - e.z, e.z - pos.getZ() - 1), 0);
        double r = 4.5 + extra;
        return dx * dx + dy * dy + dz * dz < r * r;
    }

    public OptionalInt openMenu(@Nullable MenuProvider provider) {
        return OptionalInt.empty();
    }

    public OptionalInt openMenu(MenuProvider provider, BlockPos pos) {
        return openMenu(provider, buf -> buf.writeBlockPos(pos));
    }

    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraDataWriter) {
        return OptionalInt.empty();
    }

    public void closeContainer() {
        if (containerMenu != null) containerMenu.removed(this);
        // Leaves no menu open in this stub, where Minecraft falls back to the player's own
        // inventory menu rather than null.
        containerMenu = null;
    }

    public Either<BedSleepingProblem, Unit> startSleepInBed(BlockPos pos) {
        startSleeping(pos);
        sleepCounter = 0;
        return Either.right(Unit.INSTANCE);
    }

    public void stopSleepInBed(boolean wakeImmediately, boolean updateLevelForSleepingPlayers) {
        // updateLevelForSleepingPlayers is ignored here; Minecraft uses it to refresh the server
        // level's list of sleeping players.
        stopSleeping();
        sleepCounter = wakeImmediately ? 0 : 100;
    }

    public int getSleepTimer() {
        return sleepCounter;
    }

    /** Sleeping: counts up and asks CanContinueSleepingEvent whether to stay asleep (server side). */
    @Override
    public void tick() {
        inventory.tick();
        if (isSleeping()) {
            sleepCounter = Math.min(sleepCounter + 1, 100);
            if (level().isClientSide()) return;
            BedSleepingProblem problem = level().isDay() && !level().isThundering() ? BedSleepingProblem.NOT_POSSIBLE_NOW
                : level().getBlockState(getSleepingPos().get()).getBlock() instanceof BedBlock ? null : BedSleepingProblem.OTHER_PROBLEM;
            CanContinueSleepingEvent event = new CanContinueSleepingEvent(this, problem == null);
            NeoForge.EVENT_BUS.post(event);
            if (!event.mayContinueSleeping()) stopSleepInBed(false, true);
        } else if (sleepCounter > 0 && ++sleepCounter >= 110) {
            sleepCounter = 0;
        }
    }

    /** Stand-in: the client player mirrors the server player's state. */
    public void mirror(Player p) {
        copyPosition(p);
        setShiftKeyDown(p.isShiftKeyDown());
        setPose(p.getPose());
        p.getSleepingPos().ifPresentOrElse(this::setSleepingPos, this::clearSleepingPos);
        sleepCounter = p.sleepCounter;
        abilities.instabuild = p.abilities.instabuild;
    }

    public enum BedSleepingProblem { NOT_POSSIBLE_HERE, NOT_POSSIBLE_NOW, TOO_FAR_AWAY, OBSTRUCTED, OTHER_PROBLEM, NOT_SAFE }
}
