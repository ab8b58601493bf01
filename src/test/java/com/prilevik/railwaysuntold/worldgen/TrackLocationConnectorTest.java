/*
 * Sets a target with /railwaysuntold target, then places and opens a connector at 2 65 0 and
 * presses its build button. It then checks the chat reply, the first head of the overworld
 * orchestrator and the blocks in between. level and id are shared with TrackGeneratorTest, so
 * every block read is of the overworld.
 */
package com.prilevik.railwaysuntold.worldgen;

import com.prilevik.railwaysuntold.worldgen.head.TrackExpansionHead;
import com.prilevik.railwaysuntold.worldgen.placement.TrackPlacerRegistry;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;
import standin.GameRegistry;
import standin.Host;

import java.util.List;

import static com.prilevik.railwaysuntold.TestGame.fresh;
import static com.prilevik.railwaysuntold.TestGame.type;
import static org.junit.jupiter.api.Assertions.*;

/** Job 3: the Track Location Connector, from its screen to a head completed at the target. */
class TrackLocationConnectorTest {
    static final String CLICK = "click Build Track to Target";

    static ServerLevel level() {
        return Host.server.overworld();
    }

    static String id(int x, int y, int z) {
        // String.valueOf turns a null id into "null" rather than throwing, so a comparison simply
        // fails.
        return String.valueOf(GameRegistry.idOf(level().getBlockState(new BlockPos(x, y, z)).getBlock()));
    }

    /** A fresh world, the target set standing at x y z (unless null), a connector at 2 65 0 opened from the origin. */
    static void connector(String target) {
        fresh();
        // Teleporting first makes the target command take the player's spot there.
        if (target != null) type("tp " + target, "/railwaysuntold target");
        // The connector is used from the origin, two blocks away, so the CLICK button acts on it.
        type("tp 0 65 0", "give track_location_connector", "place track_location_connector 2 65 0 east", "use 2 65 0");
    }

    @Test
    void laysCreateTrackToTheTargetWhereTheHeadCompletes() {
        connector("120 65 20");
        assertEquals(List.of("[chat] Track head #1 created, heading to 120, 65, 20"), type(CLICK));
        assertEquals("create:track", id(2, 65, 0));
        type("tick 400");
        TrackExpansionHead head = TrackPlacerRegistry.get(level()).getHeadManager().getAllHeads().get(0);
        assertTrue(head.isComplete());
        // A Manhattan distance up to 5 counts as arrived: a stop at 118 65 22 gives 2 + 0 + 2 = 4.
        assertTrue(head.getPosition().distManhattan(new BlockPos(120, 65, 20)) <= 5, head.getPosition()::toString);
        int fake = 0;
        for (int x = 2; x <= 120; x++) {
            int here = 0;
            // Each x column from 2 to 120 is scanned over z -2..22 and y 65..66 for any create: id
            // ending in track, fake track included.
            for (int z = -2; z <= 22; z++) for (int y = 65; y <= 66; y++) {
                String s = id(x, y, z);
                if (s.equals("create:fake_track")) fake++;
                if (s.startsWith("create:") && s.endsWith("track")) here++;
            }
            assertTrue(here > 0, "no track at x=" + x);
        }
        assertTrue(fake > 0, "the bend is a bezier connection with fake tracks along it");
    }

    /** A target 10 blocks under the surface; the coarse command typed at once after the click. */
    @Test
    void reachesATargetUnderTheSurfaceAndOneSetByCoarseAtOnce() {
        for (int y : new int[]{55, 65}) {
            connector("120 " + y + " 20");
            // coarse 1 goes in the same call as the click, before any tick, and the head must
            // still arrive.
            type(CLICK, "/railwaysuntold coarse 1", "tick 400");
            TrackExpansionHead head = TrackPlacerRegistry.get(level()).getHeadManager().getAllHeads().get(0);
            assertTrue(head.isComplete(), "y=" + y);
            assertTrue(head.getPosition().distManhattan(new BlockPos(120, y, 20)) <= 5, head.getPosition()::toString);
        }
    }

    @Test
    void tellsWhyNoHeadIsCreated() {
        connector(null);
        assertEquals(List.of("[chat] No target set – stand at the destination and run /railwaysuntold target"), type(CLICK));
        String notFound = "[chat] Track Location Connector not found or out of reach";
        // The screen is opened, then the player moves 40 blocks off, so the connector is out of
        // reach.
        type("/railwaysuntold target", "use 2 65 0", "tp 40 65 0");
        assertEquals(List.of(notFound), type(CLICK));
        type("tp 0 65 0", "use 2 65 0");
        // Flag 3 notifies neighbours and sends the change to clients; the open screen now refers
        // to air.
        level().setBlock(new BlockPos(2, 65, 0), Blocks.AIR.defaultBlockState(), 3);
        assertEquals(List.of(notFound), type(CLICK));
        type("place track_location_connector 2 65 0 east", "use 2 65 0", "dim nether");
        assertEquals(List.of("[chat] This only works in the Overworld"), type(CLICK));
        // In the nether no overworld orchestrator is made, and the connector block stays, unlike
        // the generator block, which is removed.
        assertNull(TrackPlacerRegistry.get(level()));
        assertEquals("railwaysuntold:track_location_connector", id(2, 65, 0));
    }
}
