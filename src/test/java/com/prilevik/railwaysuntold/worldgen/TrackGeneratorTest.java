/*
 * Builds overworld scenes with TestGame commands (terrain, villages, and safety zones sent as save
 * packets), places a generator and advances ticks. It then checks block ids and the heads held by
 * the level's TrackExpansionOrchestrator from TrackPlacerRegistry. Block reads go through id and
 * level from TrackLocationConnectorTest, so they always look at the overworld. Heads pause at
 * unloaded chunks, so several tests teleport ahead and tick again. The last test calls PathPlanner
 * directly, with no world.
 */
package com.prilevik.railwaysuntold.worldgen;

import com.prilevik.railwaysuntold.safetyzone.network.SaveSafetyZonePacket;
import com.prilevik.railwaysuntold.worldgen.head.TrackExpansionHead;
import com.prilevik.railwaysuntold.worldgen.planner.PathPlanner;
import com.prilevik.railwaysuntold.worldgen.planner.PathPlannerConfig;
import com.prilevik.railwaysuntold.worldgen.planner.PlannedPath;
import com.prilevik.railwaysuntold.worldgen.placement.TrackExpansionOrchestrator;
import com.prilevik.railwaysuntold.worldgen.placement.TrackPlacerRegistry;
import com.simibubi.create.content.trains.track.TrackBlock;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;
import standin.Host;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.prilevik.railwaysuntold.TestGame.assertLogged;
import static com.prilevik.railwaysuntold.TestGame.fresh;
import static com.prilevik.railwaysuntold.TestGame.type;
import static com.prilevik.railwaysuntold.worldgen.TrackLocationConnectorTest.id;
import static com.prilevik.railwaysuntold.worldgen.TrackLocationConnectorTest.level;
import static org.junit.jupiter.api.Assertions.*;

/** Job 4: the Track Generator; heads 1 (east) and 2 (west) start from a generator placed at 2 65 0. */
class TrackGeneratorTest {
    /** A fresh world set up with the verbs, then a generator placed at 2 65 0 facing east. */
    static void generator(String... setup) {
        fresh();
        type(setup);
        // Two generators are given so that a test can place a second one without another give.
        type("give track_generator 2", "place track_generator 2 65 0 east");
    }

    static TrackExpansionHead head(int n) {
        // Head numbers start at 1 and the list is in number order, so head n sits at index n-1.
        return TrackPlacerRegistry.get(level()).getHeadManager().getAllHeads().get(n - 1);
    }

    static int count(String block, int x1, int y1, int z1, int x2, int y2, int z2) {
        int n = 0;
        // betweenClosed includes both corners, so x 40..70 by y 66..68 at z 0 visits 31 × 3 = 93
        // positions.
        for (BlockPos p : BlockPos.betweenClosed(new BlockPos(x1, y1, z1), new BlockPos(x2, y2, z2)))
            if (id(p.getX(), p.getY(), p.getZ()).equals(block)) n++;
        return n;
    }

    static void assertTrackAlongX(int from, int to) {
        for (int x = from; x <= to; x++) assertEquals("create:track", id(x, 65, 0), "x=" + x);
    }

    @Test
    void villageAheadGetsAStationWhileTheOtherHeadExplores() {
        generator("village 200 65 0");
        // The teleport loads the chunks ahead of the paused east head, so it can reach the
        // village.
        type("tick 200", "tp 150 65 0", "tick 300");
        assertEquals(1, count("create:track_station", 180, 65, -20, 230, 65, 20));
        for (BlockPos p : BlockPos.betweenClosed(new BlockPos(180, 65, -20), new BlockPos(230, 65, 20))) {
            if (!id(p.getX(), 65, p.getZ()).equals("create:track_station")) continue;
            String data = type("block " + p.getX() + " 65 " + p.getZ()).get(0);
            // The station's TargetTrack is an offset from the station; added to the station's
            // position, it must land on a track block.
            Matcher tie = Pattern.compile("TargetTrack:\\[I;(-?\\d+),0,(-?\\d+)],TargetDirection:1b").matcher(data);
            assertTrue(tie.find(), "tied to the platform track, facing east");
            assertEquals("create:track", id(p.getX() + Integer.parseInt(tie.group(1)), 65, p.getZ() + Integer.parseInt(tie.group(2))));
        }
        assertTrackAlongX(2, 210);
        TrackExpansionHead west = head(2);
        assertEquals(Direction.WEST, west.getDirection());
        assertFalse(west.getVillageState().hasTargetVillage());
        // The west head has no village and routes instead to a point more than 600 blocks out.
        assertTrue(west.getVillageState().getRouteTarget().getX() < -600, "explores 800 blocks out");
    }

    @Test
    void pausesAtAnUnloadedChunkAndResumesWhenItLoads() {
        generator();
        type("tick 100");
        TrackExpansionHead east = head(1);
        BlockPos at = east.getPosition();
        assertTrue(east.isPaused());
        // The head waits short of the unloaded chunk: its pause point is at or past x 144 while
        // its position is still below it.
        assertTrue(east.getPausedAt().getX() >= 144 && at.getX() < 144, at::toString);
        type("tick 50");
        assertEquals(at, east.getPosition());
        assertEquals("minecraft:air", id(150, 65, 0));
        type("tp 150 65 0", "tick 5");
        assertFalse(east.isPaused());
        assertTrackAlongX(2, 200);
    }

    @Test
    void hillIsTunnelledThrough() {
        generator("terrain 40 -10 70 10 80");
        type("tick 10");
        assertTrackAlongX(30, 80);
        // The bore is 31 columns × 3 air blocks, from y 66 to 68. Stone left at y 69 and at z 1
        // shows that only the bore was dug.
        assertEquals(31 * 3, count("minecraft:air", 40, 66, 0, 70, 68, 0));
        assertEquals(31, count("minecraft:stone", 40, 69, 0, 70, 69, 0));
        assertEquals(31, count("minecraft:stone", 40, 66, 1, 70, 66, 1));
    }

    @Test
    void hillBeyondTheLoadedAreaIsTunnelledThrough() {
        generator("terrain 300 -10 330 10 80");
        type("tick 2");
        // After two ticks, the plan summary already lists one to nine tunnels and no bridges,
        // though the hill is not loaded yet.
        assertTrue(String.join("", type("/railwaysuntold precision 1")).matches(".* 0 bridges, [1-9] tunnels\\)"));
        type("tick 100", "tp 250 65 0", "tick 100");
        for (int x = 290; x <= 340; x++) assertEquals("create:track", id(x, 65, 0), "x=" + x);
        assertEquals(31 * 3, count("minecraft:air", 300, 66, 0, 330, 68, 0));
    }

    @Test
    void ravineIsBridgedOnGirderSupports() {
        generator("terrain -70 -10 -40 10 40");
        // The zone fills x -62..-40 under the bridge, from y 40 to 60, so girders must stand
        // outside it.
        PacketDistributor.sendToServer(new SaveSafetyZonePacket("Under", new BlockPos(-62, 40, -2), new BlockPos(-40, 60, 2)));
        type("tick 10");
        assertEquals(0, count("create:metal_girder", -62, 40, -2, -40, 60, 2), "no girder in the zone under the bridge");
        for (int x = -80; x <= -30; x++) assertEquals("create:track", id(x, 65, 0), "x=" + x);
        boolean column = false;
        // A full column runs y 41..64, which is 24 blocks; with the zone covering x -62..-40, only
        // x -70..-63 can hold one.
        for (int x = -70; x <= -40; x++) column |= count("create:metal_girder", x, 41, 0, x, 64, 0) == 24;
        assertTrue(column, "a girder column from the ravine floor up to the track");
        for (int x = -70; x <= -40; x++) {
            if (!id(x, 64, 0).equals("create:metal_girder")) continue;
            // Every girder directly under the track must carry these block state values.
            assertTrue(type("block " + x + " 64 0").get(0).contains("x=true,z=false,top=false,bottom=true,axis=x"), "cap at x=" + x);
        }
    }

    @Test
    void outsideTheOverworldTheBlockIsRemoved() {
        fresh();
        type("dim nether", "give track_generator", "place track_generator 2 65 0 east", "tick");
        assertLogged("[chat] This only works in the Overworld");
        // In the nether the placed block is gone and no orchestrator exists for that level.
        assertEquals("minecraft:air", String.valueOf(standin.GameRegistry.idOf(
                Host.server.getLevel(Level.NETHER).getBlockState(new BlockPos(2, 65, 0)).getBlock())));
        assertNull(TrackPlacerRegistry.get(Host.server.getLevel(Level.NETHER)));
    }

    @Test
    void secondGeneratorJoinsAndHeadsSurviveARestart() {
        generator();
        type("tick 3", "place track_generator 0 65 100 north", "tick 3");
        TrackExpansionOrchestrator before = TrackPlacerRegistry.get(level());
        List<TrackExpansionHead> heads = before.getHeadManager().getAllHeads();
        assertEquals(List.of(1, 2, 3, 4), heads.stream().map(TrackExpansionHead::getHeadNumber).toList());
        List<BlockPos> at = heads.stream().map(TrackExpansionHead::getPosition).toList();
        type("restart");
        TrackExpansionOrchestrator after = TrackPlacerRegistry.get(level());
        // A restart builds a new orchestrator, which restores each head at its saved position.
        assertNotSame(before, after);
        assertEquals(at, after.getHeadManager().getAllHeads().stream().map(TrackExpansionHead::getPosition).toList());
        type("tick 3");
        assertTrue(head(1).getPosition().getX() > at.get(0).getX());
        // Three more ticks move head 1 east (x up) and head 3 north (z down).
        assertTrue(head(3).getPosition().getZ() < at.get(2).getZ());
    }

    @Test
    void safetyZoneIsLeftUntouched() {
        generator("terrain 40 -10 50 10 80");
        PacketDistributor.sendToServer(new SaveSafetyZonePacket("Zone", new BlockPos(40, 60, -3), new BlockPos(50, 80, 3)));
        type("tick 20");
        // x 40..50, y 60..80, z -3..3 is 11 × 21 × 7 blocks, all still stone, so nothing in the
        // zone was dug.
        assertEquals(11 * 21 * 7, count("minecraft:stone", 40, 60, -3, 50, 80, 3));
        TrackExpansionHead east = head(1);
        assertTrue(east.isComplete());
        // The east head ends complete before the zone, between x 20 and 40, while the west head
        // keeps going past x -100.
        assertTrue(east.getPosition().getX() < 40 && east.getPosition().getX() > 20, east.getPosition()::toString);
        assertEquals(0, count("create:track", 40, 65, -3, 60, 65, 3));
        assertTrue(head(2).getPosition().getX() < -100);
    }

    @Test
    void stationSpotInASafetyZoneIsLeftUntouched() {
        generator("village 200 65 0");
        PacketDistributor.sendToServer(new SaveSafetyZonePacket("Spot", new BlockPos(198, 64, 1), new BlockPos(203, 66, 3)));
        type("tick 200", "tp 150 65 0", "tick 300");
        // x 198..203, z 1..3, y 65..66 is 6 × 3 × 2 = 36 blocks, all still air. The line at z 0
        // lies outside the zone and is still laid.
        assertEquals(6 * 3 * 2, count("minecraft:air", 198, 65, 1, 203, 66, 3));
        assertTrackAlongX(2, 210);
    }

    @Test
    void takesTheFartherFreeVillageWhenTheNearerOneIsTaken() {
        fresh();
        type("village 200 65 0", "village 400 65 0", "give track_generator 2", "tp 200 65 -190",
                "place track_generator 200 65 -200 south", "tick", "tp 0 65 0", "place track_generator 2 65 0 east", "tick");
        // Head 2 holds the village at 200, so head 3, from the second generator, takes the one at
        // 400.
        assertEquals(new BlockPos(200, 65, 0), head(2).getVillageState().getTargetVillageCenter());
        assertEquals(new BlockPos(400, 65, 0), head(3).getVillageState().getTargetVillageCenter());
    }

    @Test
    void exploringHeadTakesAVillageBeyondItsFirstSearchWindow() {
        generator("village 400 65 0");
        // Only after the head advances and the area near x 150 loads does head 1 target the
        // village at 400.
        type("tick 20", "tp 150 65 0", "tick 30");
        assertEquals(new BlockPos(400, 65, 0), head(1).getVillageState().getTargetVillageCenter());
    }

    @Test
    void crossingLinesGetACrossingPiece() {
        generator();
        type("tick 20", "place track_generator 50 65 -60 south", "tick 40");
        // Where the north-south line from the second generator meets the x-axis line, the track at
        // 50 65 0 must have shape cr_o.
        assertEquals("cr_o", level().getBlockState(new BlockPos(50, 65, 0)).getValue(TrackBlock.SHAPE).getSerializedName());
        assertTrackAlongX(2, 100);
        for (int z = -50; z <= 50; z++) assertEquals("create:track", id(50, 65, z), "z=" + z);
    }

    @Test
    void flatSCurveApproachShorterThanItsCurvesIsRefused() {
        // forward 12, lateral 24: the two 10-block curves would end at forward 20, past the target
        PlannedPath path = PathPlanner.planPath(new BlockPos(0, 65, 0), Direction.EAST, new BlockPos(12, 65, 24), Direction.EAST,
                PathPlannerConfig.forStation());
        assertFalse(path.isValid(), () -> "ends at " + path.finalPos);
    }
}
