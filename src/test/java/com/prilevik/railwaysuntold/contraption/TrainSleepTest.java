/*
 * Tests sleeping in a bed carried on a Create train. train() builds a fresh world with a bed and a
 * cruise control, sets 50% speed and assembles them. click() interacts with a carriage block by
 * its x offset: 0 is the bed foot, 1 the bed head and 2 the cruise control. The tests cover
 * sleeping while moving and waking on the bed, and refusals by day and in the nether. They also
 * cover the respawn binding in TrainBedRespawnTracker, kept across a restart and dropped by an
 * ordinary spawn change, and the sleep overlay fading in.
 */
package com.prilevik.railwaysuntold.contraption;

import com.prilevik.railwaysuntold.contraption.sleep.TrainBedRespawnTracker;
import com.simibubi.create.content.contraptions.AbstractContraptionEntity;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import standin.Host;

import static com.prilevik.railwaysuntold.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

/** Job 10: sleeping in a bed on a train. */
class TrainSleepTest {
    /**
     * Entity id and carriage of the train built by the latest train() call; click and bed read
     * them.
     */
    int id;
    AbstractContraptionEntity carriage;

    /** After the verbs: a bed (foot 0 65 0, head 1 65 0) and a cruise control set to 50% assembled into a train facing east. */
    void train(String... before) {
        fresh();
        type(before);
        type("place red_bed 0 65 0 east", "place cruise_control 2 65 0 east", "use 2 65 0", "type 50", "click Set Speed");
        // The assemble line's third word without its comma is the carriage's entity id.
        id = Integer.parseInt(type("assemble 0 65 0 2 65 0 east").get(0).split(" ")[2].replace(",", ""));
        carriage = (AbstractContraptionEntity) Host.player.level().getEntity(id);
    }

    List<String> click(int x) {
        return type("interact " + id + " " + x + " 0 0");
    }

    /** The bed head's bottom centre in the world, wherever the carriage is now. */
    Vec3 bed() {
        // The bed head sits at local x=1, so its bottom centre is the carriage position plus (1.5,
        // 0, 0.5), and this follows the carriage as it moves.
        return carriage.position().add(1.5, 0, 0.5);
    }

    static boolean bound() {
        return TrainBedRespawnTracker.get(Host.server.overworld()).hasBinding(Host.PLAYER_ID);
    }

    @Test
    void sleepsOnTheMovingTrainFollowsItAndWakesOnTopOfTheBed() {
        train();
        // Clicking the cruise control first engages it, so the train is moving when the player
        // lies down.
        click(2);
        type("time night");
        assertTrue(click(0).contains("[chat] Respawn point set"));
        ServerPlayer p = Host.player;
        assertTrue(p.isSleeping());
        assertEquals(new BlockPos(1, 65, 0), p.getRespawnPosition()); // the foot click went to the head
        assertTrue(bound());
        type("tick 40");
        assertTrue(p.isSleeping());
        // After 40 ticks at 50% the train is past x=15, and the sleeper stays within one block of
        // the bed's x, raised 0.1 to y=65.1.
        assertTrue(p.getX() > 15);
        assertEquals(bed().x, p.getX(), 1);
        assertEquals(65.1, p.getY(), 1e-6);
        // A second click on the cruise control disengages it; after 30 more ticks the respawn
        // point has followed the bed to its new block.
        click(2);
        type("tick 30");
        assertEquals(BlockPos.containing(bed()), p.getRespawnPosition());
        type("tick 30"); // 100 ticks asleep: the night is skipped
        assertFalse(p.isSleeping());
        assertTrue(p.level().isDay());
        assertEquals(bed().add(0, 0.1, 0), p.position());
        // Moving only the carriage to the nether and ticking shows that the binding also updates
        // the respawn dimension.
        carriage.setLevel(Host.server.getLevel(Level.NETHER)); // the train goes through a portal
        type("tick 20");
        assertEquals(Level.NETHER, p.getRespawnDimension());
    }

    @Test
    void refusedByDayAndWhereBedsDontWorkButAThunderstormWillDo() {
        train();
        // By day with no storm the vanilla no_sleep message shows, the player stays awake and no
        // binding is made; a thunderstorm then allows sleep.
        assertEquals(List.of("[actionbar] block.minecraft.bed.no_sleep"), click(0));
        assertFalse(Host.player.isSleeping());
        assertFalse(bound());
        type("weather thunder");
        click(0);
        assertTrue(Host.player.isSleeping());

        train("dim nether");
        type("time night");
        // In the nether a click on the bed head gets the vanilla not_safe message and the player
        // stays awake.
        assertEquals(List.of("[actionbar] block.minecraft.bed.not_safe"), click(1));
        assertFalse(Host.player.isSleeping());
    }

    @Test
    void theBindingIsSavedMovedWithTheTrainAndDroppedByANormalSpawnChange() {
        train();
        type("time night");
        click(1);
        // The binding made by the head click must still exist after restart, so it is saved with
        // the level data.
        type("restart");
        assertTrue(bound());
        click(2);
        type("tick 40");
        ServerPlayer p = Host.player;
        assertFalse(p.isSleeping());
        // After the restart the player is awake, yet the bound respawn point still moved east with
        // the train past x=5.
        assertTrue(p.getRespawnPosition().getX() > 5, p.getRespawnPosition()::toString);
        // A spawn set through the ordinary setter drops the binding, so later ticks no longer move
        // it.
        p.setRespawnPosition(Level.OVERWORLD, new BlockPos(0, 65, 9), 0, false, false);
        assertFalse(bound());
        type("tick 40");
        assertEquals(new BlockPos(0, 65, 9), p.getRespawnPosition());
    }

    /** The HUD part of a frame (the world overlay lines of other jobs left out). */
    private static List<String> hud() {
        return type("frame").stream().filter(l -> l.contains(" fill ") || l.contains(" text ")).toList();
    }

    @Test
    void theOverlayFadesToBlackThenShowsItsText() {
        train();
        type("time night");
        click(1);
        // The black fill's alpha rises from 0 to 0x7f after 10 ticks and 0xff after 20, when the
        // text appears. For example, #7f000000 is black at about half opacity.
        assertEquals(List.of("[frame] fill 0,0 to 427,240 #0"), hud());
        type("tick 10");
        assertEquals(List.of("[frame] fill 0,0 to 427,240 #7f000000"), hud());
        type("tick 10");
        assertEquals(List.of("[frame] fill 0,0 to 427,240 #ff000000", "[frame] text \"Sleeping on train...\" at 153,120 #ffffffff"),
            hud());
    }
}
