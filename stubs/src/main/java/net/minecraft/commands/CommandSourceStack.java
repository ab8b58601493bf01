// Stand-in for Minecraft's CommandSourceStack (host), not the real game.
package net.minecraft.commands;

import java.util.function.Supplier;
import javax.annotation.Nullable;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import standin.Log;

/** Who runs a command: an entity (or null for the console), its level and permission level; feedback goes to standin.Log. */
public class CommandSourceStack {
    @Nullable private final Entity entity;
    private final ServerLevel level;
    private final int permissionLevel;

    public CommandSourceStack(@Nullable Entity entity, ServerLevel level, int permissionLevel) {
        this.entity = entity; this.level = level; this.permissionLevel = permissionLevel;
    }

    public boolean hasPermission(int level) { return permissionLevel >= level; }
    @Nullable public Entity getEntity() { return entity; }
    public ServerLevel getLevel() { return level; }

    /**
     * Ignores allowLogging, which in the game also broadcasts the message to operators.
     */
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) { Log.add("[cmd] " + message.get().getString()); }
    public void sendFailure(Component message) { Log.add("[cmd-fail] " + message.getString()); }
}
