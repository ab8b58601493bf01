// Stand-in for NeoForge's ClientPlayerNetworkEvent (host); not the real loader.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ClientPlayerNetworkEvent extends Event {
    /** Fired on the game bus when the client leaves the world. */
    public static class LoggingOut extends ClientPlayerNetworkEvent {
    }
}
