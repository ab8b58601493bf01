/*
 * On client logout, empties the cached zone list and drops any half-made corner selection, so
 * neither carries over into the next world or server.
 */
package com.prilevik.railwaysuntold.safetyzone.client;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;

@EventBusSubscriber(modid = "railwaysuntold", value = Dist.CLIENT)
public class SafetyZoneClientEvents {

    @SubscribeEvent
    public static void onClientDisconnect(ClientPlayerNetworkEvent.LoggingOut event) {
        SafetyZoneClientCache.clear();
        SafetyZonerHandler.getInstance().discard();
    }
}
