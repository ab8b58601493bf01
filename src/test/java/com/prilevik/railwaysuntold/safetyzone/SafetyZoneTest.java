/*
 * Drives the safety zoner through TestGame's typed commands, then checks three things: the client
 * zone cache (zones()), the open screen and its printed contents (shown()), and logged chat.
 * Right-clicks on blocks set corners. A right-click into empty sky with two corners set opens the
 * save screen, and an alt-right-click opens the list. saveByPacket skips the screens by sending
 * the save packet straight to the server. Alt and sneak are released after every test, so the next
 * fresh world starts with neither held.
 */
package com.prilevik.railwaysuntold.safetyzone;

import com.prilevik.railwaysuntold.safetyzone.client.SafetyZoneClientCache;
import com.prilevik.railwaysuntold.safetyzone.client.SafetyZoneClientCache.CachedZone;
import com.prilevik.railwaysuntold.safetyzone.client.gui.SafetyZoneManagementScreen;
import com.prilevik.railwaysuntold.safetyzone.client.gui.SafetyZoneSaveScreen;
import com.prilevik.railwaysuntold.safetyzone.network.SaveSafetyZonePacket;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.util.List;

import static com.prilevik.railwaysuntold.TestGame.assertLogged;
import static com.prilevik.railwaysuntold.TestGame.fresh;
import static com.prilevik.railwaysuntold.TestGame.type;
import static org.junit.jupiter.api.Assertions.*;

/** Job 11: the safety zoner, its two screens, saving and syncing zones. */
class SafetyZoneTest {
    /**
     * Looks high above the origin, where no block is hit. With both corners set, such a click
     * opens the save screen; with none set, it opens nothing.
     */
    static final String SKY = "look 0 100 0";

    /** A fresh world with the zoner in hand. */
    static void zoner() {
        fresh();
        type("give railwaysuntold:safety_zoner");
    }

    /** Right-clicks at each target in turn. */
    static void clickAt(String... targets) {
        // Targets that already start with "look", like SKY, are typed unchanged; "3 64 0" becomes
        // "look 3 64 0", followed by "mouse right".
        for (String t : targets) type(t.startsWith("look") ? t : "look " + t, "mouse right");
    }

    static Screen screen() {
        return Minecraft.getInstance().screen;
    }

    static List<CachedZone> zones() {
        return SafetyZoneClientCache.getZones();
    }

    /** What the open screen shows: its widgets and drawn text. */
    static String shown() {
        // type returns the printed lines of the screen dump; joining them lets tests search for
        // entries such as text "Depot" or Button "○".
        return String.join("\n", type("screen"));
    }

    /** How often a frame of the open screen draws the dark overlay. */
    static int overlays() {
        // Split with limit -1 keeps trailing empty pieces, so pieces minus one is the exact count
        // even when the colour ends the dump: two matches give three pieces, and so 2.
        return shown().split("#80000000", -1).length - 1;
    }

    static void saveByPacket(String name, int x) {
        // Each zone spans x..x, y 65..66 and z 0..1. One tick passes before returning, since
        // callers read the cache right after.
        PacketDistributor.sendToServer(new SaveSafetyZonePacket(name, new BlockPos(x, 65, 0), new BlockPos(x, 66, 1)));
        type("tick");
    }

    /** The alt key state outlives a world in the mod's input handler. */
    @AfterEach
    void release() {
        type("alt up", "sneak off");
    }

    @Test
    void selectSaveSeeSyncedToggleRemove() {
        zoner();
        clickAt("3 64 0", "5 64 4", SKY);
        assertInstanceOf(SafetyZoneSaveScreen.class, screen());
        assertEquals(1, overlays()); // the dark overlay lies under the panel, never over it
        type("type Depot", "click Save");
        assertLogged("Safety zone 'Depot' saved");
        assertNull(screen());
        assertEquals(1, zones().size());
        CachedZone z = zones().get(0);
        assertEquals("Depot", z.name());
        assertTrue(z.visible());
        type("alt down", "mouse right", "alt up");
        assertInstanceOf(SafetyZoneManagementScreen.class, screen());
        assertTrue(shown().contains("text \"Depot\""));
        assertEquals(1, overlays());
        // ◉ flips the visible flag; after a tick the cache holds false and the row's button shows
        // ○.
        type("click ◉", "tick");
        assertFalse(zones().get(0).visible());
        assertTrue(shown().contains("Button \"○\""));
        type("click ✖", "tick");
        assertLogged("Safety zone removed");
        assertTrue(zones().isEmpty());
        assertTrue(shown().contains("No safety zones saved"));
        type("click Close");
        assertNull(screen());
    }

    @Test
    void blankNameSavesAsZoneWithEnter() {
        zoner();
        clickAt("3 64 0", "5 64 4", SKY);
        // Three spaces count as blank, so the name falls back to Zone; key 257 is GLFW's Enter and
        // saves just like the button.
        type("type   ", "key 257");
        assertLogged("Safety zone 'Zone' saved");
        assertEquals("Zone", zones().get(0).name());
        assertNull(screen());
    }

    @Test
    void sameCornersRefused() {
        zoner();
        clickAt("3 64 0", "3 64 0", SKY);
        type("click Save");
        assertLogged("Invalid zone: both corners are the same block");
        assertTrue(zones().isEmpty());
    }

    @Test
    void raytraceReaches75Blocks() {
        zoner();
        type("terrain 74 5 74 5 66", "terrain 80 -5 80 -5 66");
        // The block near x 80 lies past the reach and sets no corner; the one at 74 66 5 lies
        // within it and becomes the max corner.
        assertFalse(String.join("\n", type("look 80 66 -5", "mouse right")).contains("First corner"));
        clickAt("74 66 5", "0 64 3", SKY);
        type("click Save");
        assertEquals(new BlockPos(0, 65, 2), zones().get(0).minCorner());
        assertEquals(new BlockPos(74, 66, 5), zones().get(0).maxCorner());
    }

    @Test
    void cornersKeepTheirOrderUntilDiscarded() {
        zoner();
        // These looks are stored as 4 65 3 and -2 65 -2, not as the looked-at coordinates, as the
        // saved min and max below show.
        clickAt("5 64 4", "-3 64 -2");
        assertLogged("First corner set");
        assertLogged("Second corner set");
        // A third block click with two corners set changes nothing: no screen opens, and the saved
        // corners are still the first two.
        clickAt("0 64 6");
        assertNull(screen());
        clickAt(SKY);
        type("click Save");
        assertEquals(new BlockPos(-2, 65, -2), zones().get(0).minCorner());
        assertEquals(new BlockPos(4, 65, 3), zones().get(0).maxCorner());
        clickAt("5 64 4", "-3 64 -2");
        // A sneak right-click drops the selection, so SKY then opens nothing and the next block
        // click starts a new first corner.
        type("sneak on", "mouse right", "sneak off");
        assertLogged("Selection discarded");
        clickAt(SKY);
        assertNull(screen());
        assertTrue(String.join("\n", type("look 3 64 0", "mouse right")).contains("First corner set"));
    }

    @Test
    void altOpensListBeforeSneakDiscards() {
        zoner();
        clickAt("5 64 4", "-3 64 -2");
        // With sneak and alt both held, alt wins and the list opens. The selection survives, since
        // the later sneak click still reports a discard.
        type("sneak on", "alt down", "mouse right");
        assertInstanceOf(SafetyZoneManagementScreen.class, screen());
        type("close", "alt up", "mouse right", "sneak off");
        assertLogged("Selection discarded");
        clickAt(SKY);
        assertNull(screen());
    }

    @Test
    void scrollsPastSixRowsAndRefreshesOnNewVersion() {
        zoner();
        for (int i = 0; i < 8; i++) saveByPacket("Z" + i, i);
        type("alt down", "mouse right", "alt up");
        String s = shown();
        // Six rows show, Z0..Z5, with one ✖ per row.
        assertEquals(6, s.split("Button \"✖\"", -1).length - 1);
        assertTrue(s.contains("\"Z5\"") && !s.contains("\"Z6\""));
        type("scroll -1");
        s = shown();
        assertTrue(s.contains("\"Z6\"") && !s.contains("\"Z0\""));
        // Three scrolls down stop at offset 2 (Z2..Z7), so the ✖ clicked next belongs to Z2, as
        // the tick after it shows.
        type("scroll -1", "scroll -1");
        s = shown();
        assertTrue(s.contains("\"Z7\"") && !s.contains("\"Z1\""));
        type("click ✖");
        // Until a tick brings the new zone list, the removed Z2 is still drawn.
        assertTrue(shown().contains("\"Z2\""));
        type("tick");
        s = shown();
        assertEquals(7, zones().size());
        // With seven zones, the last window starts at offset 1 (Z1, Z3..Z7), so the offset drops
        // from 2 to 1.
        assertTrue(s.contains("\"Z1\"") && !s.contains("\"Z2\"") && !s.contains("\"Z0\""));
        type("scroll 1");
        assertTrue(shown().contains("\"Z0\""));
    }

    @Test
    void syncedOnLoginAndDimensionChangeClearedOnLogout() {
        zoner();
        saveByPacket("Home", 0);
        type("dim nether");
        assertTrue(zones().isEmpty());
        type("dim overworld");
        assertEquals("Home", zones().get(0).name());
        clickAt("3 64 0", "5 64 4");
        // Logging out clears the cache and the two corners just set, so the SKY click below opens
        // nothing.
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        assertTrue(zones().isEmpty());
        clickAt(SKY);
        assertNull(screen());
        type("relog");
        assertEquals("Home", zones().get(0).name());
    }

    @Test
    void savedZonesSurviveRestart() {
        zoner();
        saveByPacket("Keep", 0);
        // The hidden state set with ◉ survives the restart, along with both corners.
        type("alt down", "mouse right", "alt up", "click ◉", "close", "restart");
        CachedZone z = zones().get(0);
        assertEquals("Keep", z.name());
        assertFalse(z.visible());
        assertEquals(new BlockPos(0, 65, 0), z.minCorner());
        assertEquals(new BlockPos(0, 66, 1), z.maxCorner());
    }
}
