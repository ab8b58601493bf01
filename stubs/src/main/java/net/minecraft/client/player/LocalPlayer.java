// Stand-in for Minecraft's LocalPlayer (host); not the real game.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;

/** The client player: shares the server player's inventory; Host copies its position, look and sneaking. */
public class LocalPlayer extends AbstractClientPlayer {
    private final ServerPlayer serverPlayer;

    /**
     * The game's constructor takes the client connection and stats instead of a server player.
     */
    public LocalPlayer(ClientLevel level, ServerPlayer serverPlayer) {
        super(level, serverPlayer.getUUID(), serverPlayer.getInventory());
        this.serverPlayer = serverPlayer;
    }

    /** Closes the client menu, then the server one, after the packets sent before (the game sends a packet too). */
    @Override
    public void closeContainer() {
        super.closeContainer();
        standin.Host.server.execute(serverPlayer::closeContainer);
    }
}
