/*
 * Tests the cruise control block through its GUI, on an assembled train, and through the remote
 * item. place() builds a fresh world with the block at 3 65 0 and can set a percent through its
 * GUI. assemble() turns that single block into a train and records its entity id and Create Train,
 * and click() interacts with the block at the carriage's local origin. Speeds are read from
 * Train.speed and targetSpeed, and settings from the block entity or from the NBT the contraption
 * keeps for the block.
 */
package com.prilevik.railwaysuntold.cruise;

import com.prilevik.railwaysuntold.blocks.core.entity.CruiseControlBlockEntity;
import com.prilevik.railwaysuntold.contraption.CruiseControlManager;
import com.simibubi.create.Create;
import com.simibubi.create.content.contraptions.AbstractContraptionEntity;
import com.simibubi.create.content.trains.entity.CarriageContraption;
import com.simibubi.create.content.trains.entity.Train;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import org.junit.jupiter.api.Test;
import standin.Host;

import static com.prilevik.railwaysuntold.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

/** Jobs 6–8: the cruise control block's GUI, the block on a train, and the remote. */
class CruiseControlTest {
    /**
     * Both are set by the latest assemble(); click, carriage and data read them, so assemble must
     * run before them in a test.
     */
    int entity;
    Train train;

    /** A fresh world with a cruise control at 3 65 0 facing that way; with a percent, set through its GUI. */
    static void place(String facing, String percent) {
        fresh();
        type("give cruise_control", "place cruise_control 3 65 0 " + facing);
        if (percent != null) type("use 3 65 0");
        if (percent != null) set(percent);
    }

    /** Empties the open GUI's field (up to 4 characters), types the percent and presses Set Speed. */
    static List<String> set(String percent) {
        // 259 is the GLFW backspace key code; after typing a 0, four backspaces clear the field
        // before the new percent is typed.
        return type("type 0", "key 259", "key 259", "key 259", "key 259", "type " + percent, "click Set Speed");
    }

    /** Assembles the block at 3 65 0 into a train facing north; returns the assemble line. */
    String assemble() {
        String line = type("assemble 3 65 0 3 65 0 north").get(0);
        // Takes the entity id and the train's UUID from the assemble line, then looks the train up
        // in Create's railway manager.
        Matcher m = Pattern.compile("entity (\\d+), train ([-0-9a-f]+)").matcher(line);
        assertTrue(m.find(), line);
        entity = Integer.parseInt(m.group(1));
        train = Create.RAILWAYS.trains.get(UUID.fromString(m.group(2)));
        return line;
    }

    AbstractContraptionEntity carriage() {
        return (AbstractContraptionEntity) Host.player.serverLevel().getEntity(entity);
    }

    CompoundTag data() {
        // The single block was assembled at the contraption origin, so its stored NBT is at
        // BlockPos.ZERO; sneak-click GUI changes are written there.
        return carriage().getContraption().getBlocks().get(BlockPos.ZERO).nbt();
    }

    List<String> click() {
        return type("interact " + entity + " 0 0 0");
    }

    static CruiseControlBlockEntity be() {
        return (CruiseControlBlockEntity) Host.player.serverLevel().getBlockEntity(new BlockPos(3, 65, 0));
    }

    static String inv() {
        // Returns the first inventory line naming the remote, and fails if there is none.
        return type("inv").stream().filter(l -> l.contains("remote")).findFirst().orElseThrow();
    }

    @Test
    void blockGuiStoresClampedSpeedAndModeAcrossRestart() {
        place("north", "60");
        assertLogged("Cruise speed set to 60%");
        type("restart");
        // After restart the block entity holds 0.6 again, loaded from its saved ConfiguredSpeed
        // tag.
        assertEquals(0.6f, be().getConfiguredSpeed(), 1e-6);
        assertTrue(type("block 3 65 0").get(0).contains("ConfiguredSpeed:0.6f"));

        type("use 3 65 0");
        // Input above the range is clamped, so 250 becomes 100% (1.0), while -45 is kept as -0.45.
        assertTrue(set("250").contains("[actionbar] Cruise speed set to 100%"));
        assertEquals(1f, be().getConfiguredSpeed());
        type("use 3 65 0");
        assertTrue(set("-45").contains("[actionbar] Cruise speed set to -45%"));
        assertEquals(-0.45f, be().getConfiguredSpeed(), 1e-6);
        assertTrue(type("use 3 65 0", "screen").contains("[widget] EditBox \"Speed (%)\" value=\"-45\""));

        // The mode button is labelled with the current mode, so clicking "Mode: Auto" switches to
        // manual and makes Set Speed inactive.
        List<String> manual = type("click Mode: Auto", "screen");
        assertTrue(be().isManualMode());
        assertTrue(manual.contains("[widget] Button \"Set Speed\" inactive"), manual::toString);
        assertFalse(manual.stream().anyMatch(l -> l.contains("speed set")));
        assertEquals(List.of("[screen] \"Set Speed\" is inactive"), type("click Set Speed"));
        type("click Mode: Manual");
        assertFalse(be().isManualMode());
    }

    @Test
    void trainClickEngagesHoldsSpeedAndStops() {
        place("north", "60");
        assertTrue(assemble().contains("forward=true backward=false sideways=false"));
        assertTrue(click().contains("[actionbar] Cruise control engaged at 60%"));
        type("tick 25");
        // After 25 ticks the train runs at 60% of 1.4, with speed and targetSpeed both at 0.84.
        assertEquals(1.4f * 0.6f, train.speed, 1e-6);
        assertEquals(1.4f * 0.6f, train.targetSpeed, 1e-6);
        // Sneaking makes the click open the GUI instead of toggling, so 0% is set while cruise is
        // still engaged.
        type("sneak on");
        click();
        set("0");
        type("sneak off");
        assertTrue(click().contains("[actionbar] Cruise control disengaged")); // 0 % set while engaged still stops
        type("tick 25");
        assertEquals(0, train.speed);
    }

    @Test
    void controlsGivenByFacingThroughTheMixin() {
        // With the train assembled facing north, the block's facing sets the control flags: north
        // gives forward, south gives backward and east gives sideways.
        place("south", null);
        assertTrue(assemble().contains("forward=false backward=true sideways=false"));
        place("east", null);
        assertTrue(assemble().contains("forward=false backward=false sideways=true"));
        place("north", null);
        assemble();
        CarriageContraption c = (CarriageContraption) carriage().getContraption();
        // Through the mixin, inControl is true for local (0,0,-1) facing south and false for
        // (0,0,1) facing north.
        assertTrue(c.inControl(new BlockPos(0, 0, -1), Direction.SOUTH));
        assertFalse(c.inControl(new BlockPos(0, 0, 1), Direction.NORTH));
    }

    @Test
    void sneakClickGuiWritesContraptionDataAndManualGoesToCreateControls() {
        place("north", "60");
        assemble();
        type("sneak on");
        click();
        assertTrue(set("30").contains("[actionbar] Cruise speed set to 30%"));
        assertEquals(0.3f, data().getFloat("ConfiguredSpeed"), 1e-6);
        type("sneak off");
        assertTrue(click().contains("[actionbar] Cruise control engaged at 30%"));

        type("sneak on");
        click();
        // Switching to manual in the contraption's GUI ends cruise, and a plain click then goes to
        // Create's own controls.
        type("click Mode: Auto", "close", "sneak off");
        assertTrue(data().getBoolean("ManualMode"));
        assertFalse(CruiseControlManager.isEngaged(train.id));
        assertTrue(click().stream().anyMatch(l -> l.startsWith("[create] took the controls")));
    }

    @Test
    void trainClickErrors() {
        place("north", null);
        assemble();
        // A block with no speed set reports 0% and hints at sneak-clicking instead of engaging.
        assertEquals(List.of("[actionbar] Cruise speed is 0% – sneak-click to set a speed"), click());

        // An anonymous contraption entity sharing the contraption but on no train exercises the
        // not-on-a-train path.
        AbstractContraptionEntity plain = new AbstractContraptionEntity(null, Host.player.serverLevel(), carriage().getContraption()) {};
        Host.player.serverLevel().addFreshEntity(plain);
        assertEquals(List.of("[actionbar] This cruise control is not on a train"), type("interact " + plain.getId() + " 0 0 0"));

        // Removing the train from Create's registry leaves the carriage with no train to look up.
        Create.RAILWAYS.trains.remove(train.id);
        assertEquals(List.of("[actionbar] Train not found"), click());
    }

    @Test
    void remoteLinksToTrainTogglesActiveAndOpensGui() {
        place("north", "60");
        assemble();
        type("give cruise_control_remote");
        // With the remote in hand, clicking the train's block links the remote instead of toggling
        // cruise.
        assertTrue(click().contains("[actionbar] Remote linked"));
        assertTrue(type("useitem").contains("[actionbar] Cruise control engaged at 60%"));
        // The inventory line ends with the remote's active value: 1.0 while engaged and 0.0 after
        // disengaging.
        assertTrue(inv().endsWith("| Linked to a train railwaysuntold:active=1.0"), inv());
        assertTrue(type("useitem").contains("[actionbar] Cruise control disengaged"));
        assertTrue(inv().endsWith("railwaysuntold:active=0.0"));
        assertTrue(type("sneak on", "useitem", "screen").contains("[widget] Button \"Stop When Off Train: OFF\""));
    }

    @Test
    void remoteWorldLinkAndErrorPaths() {
        fresh();
        type("give cruise_control_remote");
        assertEquals(List.of("[actionbar] Remote is not linked"), type("useitem"));
        type("place cruise_control 3 65 0 north");
        assertTrue(type("use 3 65 0").contains("[actionbar] Remote linked"));
        assertTrue(inv().contains("| Linked to Cruise Control at 3, 65, 0"));
        // A remote linked to a world block can open its GUI but cannot toggle it, since only
        // train-mounted blocks toggle.
        assertEquals(List.of("[actionbar] Only cruise controls on a train can be toggled remotely"), type("useitem"));
        // from another dimension the GUI opens for the linked block, and the link stays
        assertTrue(type("dim nether", "sneak on", "useitem", "screen").contains("[screen] CruiseControlScreen \"Cruise Control\""));
        type("close", "sneak off", "dim overworld");
        assertTrue(inv().contains("| Linked to Cruise Control at 3, 65, 0"));

        assemble(); // the block leaves the world: the world link is broken
        assertTrue(type("sneak on", "useitem").contains("[actionbar] Link broken – linked cruise control no longer found"));
        assertTrue(inv().contains("| Not linked"));

        // Relinks the remote to the train, then sets the block to manual through the sneak-click
        // GUI. The remote then reports the not-on-a-train message, and once the train is removed
        // the link breaks.
        type("sneak off");
        click();
        type("sneak on");
        click();
        type("click Mode: Auto", "close", "sneak off");
        assertEquals(List.of("[actionbar] This cruise control is not on a train"), type("useitem"));
        Create.RAILWAYS.trains.remove(train.id);
        assertTrue(type("useitem").contains("[actionbar] Link broken – linked cruise control no longer found"));
        assertTrue(inv().contains("| Not linked"));
    }

    @Test
    void stopWhenOffTrainAndInventoryTickClearActive() {
        place("north", "60");
        assemble();
        type("give cruise_control_remote", "tp 3 65 0");
        click();
        // Turns Stop When Off Train on through the remote's GUI, then engages with the remote; the
        // player stands at 3 65 0 without riding, so cruise stops within 15 ticks and active drops
        // to 0.
        type("sneak on", "useitem", "click Stop When Off Train: OFF", "close", "sneak off", "useitem", "tick");
        assertTrue(CruiseControlManager.isEngaged(train.id));
        assertTrue(type("tick 15").contains("[actionbar] You left the train – cruise control stopped"));
        assertEquals(0, train.targetSpeed);
        assertTrue(inv().endsWith("railwaysuntold:active=0.0"));

        // cruise ended without the remote: its next inventory tick drops `active`
        type("sneak on", "useitem", "click Stop When Off Train: ON", "close", "sneak off", "useitem");
        // Manual mode set through the GUI ends cruise without the remote toggling, so active stays
        // at 1.0 until an inventory tick within the next 20 ticks clears it.
        type("sneak on", "useitem", "click Mode: Auto", "close");
        assertFalse(CruiseControlManager.isEngaged(train.id));
        assertTrue(inv().endsWith("railwaysuntold:active=1.0"));
        type("tick 20");
        assertTrue(inv().endsWith("railwaysuntold:active=0.0"));
    }
}
