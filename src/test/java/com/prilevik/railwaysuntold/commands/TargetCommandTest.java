/*
 * Checks that the target command stores the player's block position under their UUID and prints
 * two lines. It then runs the command straight through the dispatcher with hand-built sources to
 * check its rules. A source with no player returns 0 with a failure line, a player at permission
 * level 1 gets a syntax exception with nothing stored, and level 2 succeeds with result 1.
 */
package com.prilevik.railwaysuntold.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.prilevik.railwaysuntold.blocks.data.TargetLocationData;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;
import standin.Host;
import standin.Log;

import java.util.List;

import static com.prilevik.railwaysuntold.TestGame.fresh;
import static com.prilevik.railwaysuntold.TestGame.type;
import static org.junit.jupiter.api.Assertions.*;

/** Job 2: /railwaysuntold target. */
class TargetCommandTest {
    /**
     * Bypasses the launcher so the source's entity and permission level can be chosen; the
     * dispatcher takes the command without a leading slash.
     */
    static int run(CommandSourceStack source) throws CommandSyntaxException {
        return Host.server.getCommands().getDispatcher().execute("railwaysuntold target", source);
    }

    @Test
    void storesThePlayersPositionAndTellsBothLines() {
        ServerPlayer p = fresh();
        List<String> out = type("tp 120 65 7", "/railwaysuntold target");
        assertEquals(List.of("[cmd] Target set to: 120, 65, 7",
                "[cmd] Use the Track Location Connector block to create a track to this location."), out);
        assertEquals(new BlockPos(120, 65, 7), TargetLocationData.getTarget(p.getUUID()));
    }

    @Test
    void consoleFailsAndPlayerWithoutLevel2CannotRunIt() throws CommandSyntaxException {
        ServerPlayer p = fresh();
        // Level 4 passes any permission check, so the 0 result comes from the player-only check on
        // the null entity.
        assertEquals(0, run(new CommandSourceStack(null, Host.server.overworld(), 4)));
        assertEquals(List.of("[cmd-fail] Only players can use this command"), Log.lines());
        // At level 1 the command's requirement fails, so Brigadier treats it as unknown and throws
        // instead of returning 0.
        assertThrows(CommandSyntaxException.class, () -> run(new CommandSourceStack(p, p.serverLevel(), 1)));
        assertNull(TargetLocationData.getTarget(p.getUUID()));
        // The level 2 run is the only one that succeeds, which puts the permission threshold at 2.
        assertEquals(1, run(new CommandSourceStack(p, p.serverLevel(), 2)));
    }
}
