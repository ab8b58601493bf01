/*
 * Registers every network payload the mod exchanges once NeoForge fires
 * RegisterPayloadHandlersEvent on the mod bus. Eight client-to-server payloads route straight to
 * each packet's own handle method along with the handler context. Two server-to-client payloads
 * copy their contents into client-side state. Both client handlers wrap that work in enqueueWork,
 * so the writes run on the main game thread rather than on the network thread.
 */
package com.prilevik.railwaysuntold.network;

import com.prilevik.railwaysuntold.blocks.network.CruiseControlRemoteOpenGuiPacket;
import com.prilevik.railwaysuntold.blocks.network.CruiseControlRemoteStopTogglePacket;
import com.prilevik.railwaysuntold.blocks.network.CruiseControlRemoteTogglePacket;
import com.prilevik.railwaysuntold.blocks.network.CruiseControlSetSpeedPacket;
import com.prilevik.railwaysuntold.blocks.network.LocationConnectorPacket;
import com.prilevik.railwaysuntold.debug.DebugRouteData;
import com.prilevik.railwaysuntold.debug.SyncDebugRoutePacket;
import com.prilevik.railwaysuntold.safetyzone.client.SafetyZoneClientCache;
import com.prilevik.railwaysuntold.safetyzone.network.RemoveSafetyZonePacket;
import com.prilevik.railwaysuntold.safetyzone.network.SaveSafetyZonePacket;
import com.prilevik.railwaysuntold.safetyzone.network.SyncSafetyZonesPacket;
import com.prilevik.railwaysuntold.safetyzone.network.ToggleZoneVisibilityPacket;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Central packet registration for the mod. All {@code playToServer} /
 * {@code playToClient} registrations live here.
 */
@EventBusSubscriber(modid = "railwaysuntold", bus = EventBusSubscriber.Bus.MOD)
public class ModNetworking {

    /**
     * Found through the EventBusSubscriber annotation on the mod bus, so it runs during setup,
     * before any of these payloads can be sent or received.
     */
    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        // The string "1" is passed as the network version for every payload registered through
        // this registrar.
        PayloadRegistrar registrar = event.registrar("1");

        // Cruise control packets
        registrar.playToServer(
                CruiseControlSetSpeedPacket.TYPE,
                CruiseControlSetSpeedPacket.STREAM_CODEC,
                (pkt, ctx) -> pkt.handle(ctx));
        // The remote open-GUI, toggle and stop-toggle packets follow the same pattern: the packet
        // decoded by its STREAM_CODEC handles itself with the context.
        registrar.playToServer(
                CruiseControlRemoteOpenGuiPacket.TYPE,
                CruiseControlRemoteOpenGuiPacket.STREAM_CODEC,
                (pkt, ctx) -> pkt.handle(ctx));
        registrar.playToServer(
                CruiseControlRemoteTogglePacket.TYPE,
                CruiseControlRemoteTogglePacket.STREAM_CODEC,
                (pkt, ctx) -> pkt.handle(ctx));
        registrar.playToServer(
                CruiseControlRemoteStopTogglePacket.TYPE,
                CruiseControlRemoteStopTogglePacket.STREAM_CODEC,
                (pkt, ctx) -> pkt.handle(ctx));

        // Location connector packets
        registrar.playToServer(
                LocationConnectorPacket.TYPE,
                LocationConnectorPacket.STREAM_CODEC,
                (pkt, ctx) -> pkt.handle(ctx));

        // Safety zone packets
        registrar.playToServer(
                SaveSafetyZonePacket.TYPE,
                SaveSafetyZonePacket.STREAM_CODEC,
                (pkt, ctx) -> pkt.handle(ctx));
        // Removal and visibility toggles for safety zones are also server-bound, so the server
        // owns the zone state and clients only ask for changes.
        registrar.playToServer(
                RemoveSafetyZonePacket.TYPE,
                RemoveSafetyZonePacket.STREAM_CODEC,
                (pkt, ctx) -> pkt.handle(ctx));
        registrar.playToServer(
                ToggleZoneVisibilityPacket.TYPE,
                ToggleZoneVisibilityPacket.STREAM_CODEC,
                (pkt, ctx) -> pkt.handle(ctx));
        // The server pushes the zone list here, and the client cache is rebuilt from pkt.zones()
        // on the main thread.
        registrar.playToClient(
                SyncSafetyZonesPacket.TYPE,
                SyncSafetyZonesPacket.STREAM_CODEC,
                (pkt, ctx) -> ctx.enqueueWork(() ->
                        SafetyZoneClientCache.updateFromPacket(pkt.zones())));

        // Debug route packets
        registrar.playToClient(
                SyncDebugRoutePacket.TYPE,
                SyncDebugRoutePacket.STREAM_CODEC,
                (pkt, ctx) -> ctx.enqueueWork(() -> {
                    // All four debug fields are overwritten inside one queued task, replacing the
                    // previous route outright instead of merging with it.
                    DebugRouteData.coarseWaypoints = pkt.coarseWaypoints();
                    DebugRouteData.precisionNodes = pkt.precisionNodes();
                    DebugRouteData.stationMarker = pkt.stationMarker();
                    // The phase arrives as an ordinal index into Phase.values(), so 0 maps to the
                    // first declared constant. The server must send a value below the number of
                    // Phase constants.
                    DebugRouteData.currentPhase = DebugRouteData.Phase.values()[pkt.phase()];
                }));
    }
}
