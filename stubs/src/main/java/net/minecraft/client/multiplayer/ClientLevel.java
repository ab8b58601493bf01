// Stand-in for Minecraft's ClientLevel (host); not the real game.
package net.minecraft.client.multiplayer;

import java.util.List;
import net.minecraft.world.level.Level;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.server.level.ServerLevel;

/** Client side of a dimension: reads and writes the same storage as its server level. */
public class ClientLevel extends Level {
    public ClientLevel(ServerLevel serverLevel) {
        super(serverLevel.dimension(), serverLevel.dimensionType(), true, serverLevel);
    }

    /** The client sees its own player as the local player. */
    @Override
    public List<AbstractClientPlayer> players() {
        AbstractClientPlayer p = Minecraft.getInstance().player;
        // Other players are never listed here, unlike Minecraft's client level.
        return p != null && p.level() == this ? List.of(p) : List.of();
    }
}
