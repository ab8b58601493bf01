/*
 * Pushes the zone list to clients. A player who joins or changes dimension receives the list for
 * the level they are now in. After any change, broadcastSync resends it to everyone in that level.
 * Each send builds a fresh full snapshot from saved data.
 */
package com.prilevik.railwaysuntold.safetyzone.network;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = "railwaysuntold")
public class SafetyZoneServerEvents {

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        syncSafetyZones(event);
    }

    @SubscribeEvent
    public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        syncSafetyZones(event);
    }

    /**
     * Builds the packet once and sends that same snapshot to every player currently in the level.
     * Players in other dimensions are not updated.
     */
    public static void broadcastSync(ServerLevel level) {
        SyncSafetyZonesPacket packet = SyncSafetyZonesPacket.fromSavedData(level);
        for (ServerPlayer p : level.players()) {
            PacketDistributor.sendToPlayer(p, packet);
        }
    }

    public static void syncToPlayer(ServerPlayer player) {
        SyncSafetyZonesPacket packet = SyncSafetyZonesPacket.fromSavedData(player.serverLevel());
        PacketDistributor.sendToPlayer(player, packet);
    }

    private static void syncSafetyZones(PlayerEvent event) {
        // These events fire for every player entity, so non-server players are skipped.
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        syncToPlayer(player);
    }
}
