// Stand-in for the running game (host), not the real game: server, levels, player, client mirror and ticking.
package standin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;
import javax.annotation.Nullable;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public final class Host {
    public static final DimensionType OVERWORLD_TYPE = new DimensionType(true, false);
    public static final DimensionType NETHER_TYPE = new DimensionType(false, true);
    public static final UUID PLAYER_ID = UUID.nameUUIDFromBytes("Dev".getBytes());
    public static MinecraftServer server;
    public static ServerPlayer player;
    public static LocalPlayer localPlayer;
    public static final Map<ResourceKey<Level>, ClientLevel> clientLevels = new HashMap<>();
    /** Ticked after the levels each server tick (Create trains). */
    public static final List<Runnable> tickables = new CopyOnWriteArrayList<>();
    /** Work for the client thread, run on each client tick and by runTasks(). */
    public static final Queue<Runnable> clientTasks = new ConcurrentLinkedQueue<>();

    private Host() {
    }

    /** Server with overworld and nether, one player at the spawn, the client mirror, then the start events. */
    public static void start() {
        boot(Map.of(), null);
    }

    private static void boot(Map<ResourceKey<Level>, ServerLevel> old, @Nullable ServerPlayer oldPlayer) {
        server = new MinecraftServer();
        for (ResourceKey<Level> key : List.of(Level.OVERWORLD, Level.NETHER)) {
            ServerLevel o = old.get(key);
            ServerLevel l = new ServerLevel(server, key, key == Level.OVERWORLD ? OVERWORLD_TYPE : NETHER_TYPE,
                new DimensionDataStorage(o == null ? Map.of() : o.getDataStorage().saveAll()));
            if (o != null) {
                l.copyWorldFrom(o);
                l.villages.addAll(o.villages);
            }
            server.addLevel(l);
        }
        ServerLevel pl = oldPlayer == null ? server.overworld() : server.getLevel(oldPlayer.level().dimension());
        player = new ServerPlayer(server, pl, PLAYER_ID);
        if (oldPlayer == null) player.setPos(0.5, pl.surface(0, 0) + 1, 0.5);
        else {
            player.copyPosition(oldPlayer);
            player.restoreFrom(oldPlayer, true);
        }
        pl.addFreshEntity(player);
        server.getPlayerList().getPlayers().add(player);
        clientLevels.clear();
        // Each client level is built over its server level rather than filled from packets, so
        // both sides read one world with no delay between them.
        for (ServerLevel l : server.getAllLevels()) clientLevels.put(l.dimension(), new ClientLevel(l));
        localPlayer = new LocalPlayer(clientLevels.get(pl.dimension()), player);
        syncClient();
        for (ServerLevel l : server.getAllLevels()) post(new LevelEvent.Load(l));
        post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        post(new ServerStartingEvent(server));
        post(new PlayerEvent.PlayerLoggedInEvent(player));
        syncClient();
    }

    /** One server tick, then one client tick. */
    public static void tick() {
        // Stands in for the 50 ms a real tick lasts: off-thread work started earlier has finished, whatever the machine's speed.
        ForkJoinPool.commonPool().awaitQuiescence(1, TimeUnit.MINUTES);
        server.runAllTasks();
        post(new ServerTickEvent.Pre(server));
        // Here Pre and Post both fire before the levels tick, whereas in the game Pre opens the
        // server tick and Post closes it after the levels have ticked.
        post(new ServerTickEvent.Post(server));
        server.tickChildren();
        tickables.forEach(Runnable::run);
        syncClient();
        // Server and client ticks take turns on one thread, each running to completion, whereas
        // the game runs them on separate threads where their work can interleave.
        post(new ClientTickEvent.Pre());
        runClientTasks();
        Minecraft mc = Minecraft.getInstance();
        if (mc.screen != null) mc.screen.tick();
        post(new ClientTickEvent.Post());
        syncClient();
    }

    /** Runs the queued server work, then the queued client work. */
    public static void runTasks() {
        server.runAllTasks();
        runClientTasks();
    }

    public static void runClientTasks() {
        // Only the tasks queued when the loop starts are run, and work they queue waits for the
        // next call, whereas the game's task loop keeps polling until its queue is empty.
        for (int n = clientTasks.size(); n > 0; n--) clientTasks.poll().run();
    }

    /** The client player and level mirror the server player. */
    public static void syncClient() {
        if (player == null) return;
        ClientLevel cl = clientLevels.get(player.level().dimension());
        localPlayer.setLevel(cl);
        localPlayer.mirror(player);
        Minecraft mc = Minecraft.getInstance();
        mc.level = cl;
        mc.player = localPlayer;
    }

    /** Client half of ServerPlayer.openMenu: the client menu from the opening data then its screen (given the server menu when the type has no client factory). */
    public static void openClientMenu(AbstractContainerMenu menu, RegistryFriendlyByteBuf buf, Component title) {
        AbstractContainerMenu client = menu.getType() == null ? null : menu.getType().create(menu.containerId, localPlayer.getInventory(), buf);
        localPlayer.containerMenu = client;
        MenuScreens.openScreen(client != null ? client : menu, title);
    }

    /** Saves and stops, then starts again from the saved state (saved data and block entities reloaded). */
    public static void restart() {
        // Levels and the player carry over in memory, and saved data is round-tripped through
        // saveAll, whereas the game writes its state to disk and reads it back on start.
        Map<ResourceKey<Level>, ServerLevel> old = new HashMap<>();
        server.getAllLevels().forEach(l -> old.put(l.dimension(), l));
        ServerPlayer p = player;
        stop();
        boot(old, p);
    }

    public static void stop() {
        post(new ServerStoppingEvent(server));
        logout();
        post(new ServerStoppedEvent(server));
    }

    public static void relog() {
        logout();
        post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    private static void logout() {
        post(new PlayerEvent.PlayerLoggedOutEvent(player));
        post(new ClientPlayerNetworkEvent.LoggingOut());
        Minecraft.getInstance().setScreen(null);
        player.closeContainer();
    }

    public static void changeDimension(ResourceKey<Level> key) {
        ServerLevel to = server.getLevel(key);
        int x = player.blockPosition().getX(), z = player.blockPosition().getZ();
        player.teleportTo(to, x + 0.5, to.surface(x, z) + 1, z + 0.5, player.getYRot(), player.getXRot());
    }

    /** Terrain height y over the rectangle x1..x2, z1..z2. */
    public static void setSurface(ServerLevel level, int x1, int z1, int x2, int z2, int y) {
        level.setSurface(x1, z1, x2, z2, y);
    }

    public static void addVillage(ServerLevel level, BlockPos pos) {
        level.villages.add(pos);
    }

    static void post(Event e) {
        NeoForge.EVENT_BUS.post(e);
    }
}
