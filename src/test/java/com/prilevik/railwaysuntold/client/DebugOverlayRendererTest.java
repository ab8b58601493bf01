/*
 * Renders a frame after planning a route and checks that the route lines and a red colour are
 * drawn. It then saves two safety zones through the server packet and hides one by the id held in
 * the client cache. Once the zoner is held and aimed, only the shown zone's green box and the
 * white selection may appear. Drawn items are the log lines that start with "[frame] ".
 */
package com.prilevik.railwaysuntold.client;

import com.prilevik.railwaysuntold.TestGame;
import com.prilevik.railwaysuntold.safetyzone.client.SafetyZoneClientCache;
import com.prilevik.railwaysuntold.safetyzone.network.SaveSafetyZonePacket;
import com.prilevik.railwaysuntold.safetyzone.network.ToggleZoneVisibilityPacket;
import net.minecraft.core.BlockPos;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Job 14: the debug route, the visible safety zones and the zoner's selection are drawn. */
class DebugOverlayRendererTest {

    /**
     * Saves a zone from (x,64,10) to (x+2,65,12), then ticks so the packet is handled and the
     * client cache holds it. The drawn box covers whole blocks, so x=10 gives 10.0,64.0,10.0 ->
     * 13.0,66.0,13.0.
     */
    private static void zone(String name, int x) {
        PacketDistributor.sendToServer(new SaveSafetyZonePacket(name, new BlockPos(x, 64, 10), new BlockPos(x + 2, 65, 12)));
        TestGame.type("tick");
    }

    private static boolean drawn(List<String> frame, String text) {
        return frame.stream().anyMatch(l -> l.startsWith("[frame] ") && l.contains(text));
    }

    @Test
    void routeZonesAndSelectionAreDrawn() {
        TestGame.fresh();
        // A village 200 blocks east gives the generator a destination, and the coarse and
        // precision commands each need a tick in between so the planned route exists before it is
        // drawn.
        TestGame.type("village 200 64 0", "place railwaysuntold:track_generator 0 65 0 east", "tick", "/railwaysuntold coarse 1",
                "tick", "/railwaysuntold precision 1");
        List<String> frame = TestGame.type("frame");
        assertTrue(drawn(frame, "line "), frame::toString);
        assertTrue(drawn(frame, "#ff0000"), frame::toString);

        zone("Shown", 10);
        zone("Hidden", 30);
        // The zone id is read from the client cache, so this relies on the tick inside zone()
        // having already brought "Hidden" into it; orElseThrow fails the test otherwise.
        PacketDistributor.sendToServer(new ToggleZoneVisibilityPacket(SafetyZoneClientCache.getZones().stream()
                .filter(z -> z.name().equals("Hidden")).findFirst().orElseThrow().zoneId()));
        // The zoner must be in hand and aimed at 5 64 5 for the white selection to be drawn.
        frame = TestGame.type("tick", "give railwaysuntold:safety_zoner", "look 5 64 5", "tick", "frame");
        assertTrue(drawn(frame, "box 10.0,64.0,10.0 -> 13.0,66.0,13.0 #00ff00"), frame::toString);
        assertFalse(drawn(frame, "box 30.0,64.0,10.0"), frame::toString);
        assertTrue(drawn(frame, "#ffffff"), frame::toString);
    }
}
