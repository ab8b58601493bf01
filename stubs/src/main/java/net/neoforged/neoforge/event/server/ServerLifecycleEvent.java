// Stand-in for NeoForge's ServerLifecycleEvent (host), not the real loader.
package net.neoforged.neoforge.event.server;

import net.minecraft.server.MinecraftServer;
import net.neoforged.bus.api.Event;

public abstract class ServerLifecycleEvent extends Event {
    /**
     * server is dropped; NeoForge keeps it for getServer().
     */
    protected ServerLifecycleEvent(MinecraftServer server) {
    }
}
