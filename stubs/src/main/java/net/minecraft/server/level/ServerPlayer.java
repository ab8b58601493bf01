// Stand-in for Minecraft's ServerPlayer (host); not the real game.
package net.minecraft.server.level;

import com.mojang.datafixers.util.Either;
import io.netty.buffer.Unpooled;
import java.util.OptionalInt;
import java.util.UUID;
import java.util.function.Consumer;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.Unit;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.CanPlayerSleepEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerSetSpawnEvent;
import standin.Host;
import standin.Log;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    private ResourceKey<Level> respawnDimension = Level.OVERWORLD;
    @Nullable
    private BlockPos respawnPosition;
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, UUID uuid) {
        super(level, uuid, null);
        this.server = server;
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    public void sendSystemMessage(Component message) {
        Log.add("[chat] " + message.getString());
    }

    public void setRespawnPosition(ResourceKey<Level> dimension, @Nullable BlockPos pos, float angle, boolean forced, boolean sendMessage) {
        PlayerSetSpawnEvent event = new PlayerSetSpawnEvent(this, forced);
        NeoForge.EVENT_BUS.post(event);
        if (event.isCanceled()) return;
        if (pos != null && sendMessage && !(pos.equals(respawnPosition) && dimension == respawnDimension))
            sendSystemMessage(Component.literal("Respawn point set"));
        respawnPosition = pos;
        respawnDimension = pos == null ? Level.OVERWORLD : dimension;
    }

    @Nullable
    public BlockPos getRespawnPosition() {
        return respawnPosition;
    }

    public ResourceKey<Level> getRespawnDimension() {
        return respawnDimension;
    }

    /** Vanilla's checks (no bed-shape or monster checks), then CanPlayerSleepEvent decides. */
    @Override
    public Either<BedSleepingProblem, Unit> startSleepInBed(BlockPos pos) {
        BedSleepingProblem problem = null;
        if (isSleeping() || !isAlive()) problem = BedSleepingProblem.OTHER_PROBLEM;
        else if (!level().dimensionType().bedWorks()) problem = BedSleepingProblem.NOT_POSSIBLE_HERE;
        else {
            setRespawnPosition(level().dimension(), pos, getYRot(), false, true);
            if (level().isDay() && !level().isThundering()) problem = BedSleepingProblem.NOT_POSSIBLE_NOW;
        }
        CanPlayerSleepEvent event = new CanPlayerSleepEvent(this, pos, problem);
        NeoForge.EVENT_BUS.post(event);
        problem = event.getProblem();
        return problem != null ? Either.left(problem) : super.startSleepInBed(pos);
    }

    @Override
    public OptionalInt openMenu(@Nullable MenuProvider provider) {
        return openMenu(provider, (Consumer<RegistryFriendlyByteBuf>) null);
    }

    /** Server menu from the provider, extra data into a buffer, then the client menu and screen (Host). */
    @Override
    public OptionalInt openMenu(@Nullable MenuProvider provider, @Nullable Consumer<RegistryFriendlyByteBuf> extraDataWriter) {
        if (provider == null) return OptionalInt.empty();
        if (containerMenu != null) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        containerMenu = menu;
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.EMPTY);
        if (extraDataWriter != null) extraDataWriter.accept(buf);
        Host.openClientMenu(menu, buf, provider.getDisplayName());
        return OptionalInt.of(containerCounter);
    }

    /** Takes over the inventory, abilities and respawn point of the player before a restart. */
    public void restoreFrom(ServerPlayer that, boolean keepEverything) {
        getInventory().replaceWith(that.getInventory());
        getAbilities().instabuild = that.getAbilities().instabuild;
        respawnDimension = that.respawnDimension;
        respawnPosition = that.respawnPosition;
    }

    /** Moves the player, changing dimension when the level differs. */
    public void teleportTo(ServerLevel to, double x, double y, double z, float yRot, float xRot) {
        ServerLevel from = serverLevel();
        setPos(x, y, z);
        setYRot(yRot);
        setXRot(xRot);
        if (from == to) return;
        from.removeEntity(this);
        to.addFreshEntity(this);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, from.dimension(), to.dimension()));
        Host.syncClient();
    }
}
