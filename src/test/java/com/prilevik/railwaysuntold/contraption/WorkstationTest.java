/*
 * Tests vanilla workstations and the anvil carried on a Create contraption. assemble() places
 * seven blocks in a row at x=0 to 6 and assembles them, and interactions address each block by its
 * local x offset. The tests check that each block opens its vanilla menu and that the menu stays
 * valid. They also check that taking anvil results wears the anvil down to air except in creative,
 * and that closing the anvil returns its inputs without wear. The last test starts a separate JVM
 * through this class's main, with the "railways" mod id marked loaded and bed sleeping off, and
 * checks that nothing responds.
 */
package com.prilevik.railwaysuntold.contraption;

import com.simibubi.create.content.contraptions.AbstractContraptionEntity;
import java.io.BufferedReader;
import java.io.Writer;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.ModList;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Host;
import standin.Launcher;

import static com.prilevik.railwaysuntold.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

/** Job 9: workstations and anvils on contraptions, and when the registry leaves them out. */
class WorkstationTest {
    /**
     * The order matters: index i is the block's world x and its local x in the contraption, so the
     * anvil is at offset 6.
     */
    static final String[] BLOCKS = {"crafting_table", "stonecutter", "grindstone", "cartography_table", "smithing_table", "loom", "anvil"};

    /** The seven blocks in a row from 0 65 0 assembled into a train facing east; returns its entity id. */
    static int assemble() {
        fresh();
        for (int i = 0; i < BLOCKS.length; i++) type("place " + BLOCKS[i] + " " + i + " 65 0");
        // Assembles x=0 to 6 facing east; the third word of the first output line without its
        // comma is the entity id.
        return Integer.parseInt(type("assemble 0 65 0 6 65 0 east").get(0).split(" ")[2].replace(",", ""));
    }

    @Test
    void eachWorkstationAndTheAnvilOpensItsVanillaMenuOnTheContraption() {
        int id = assemble();
        String[] menus = {"CraftingMenu \"container.crafting\"", "StonecutterMenu \"container.stonecutter\"",
            "GrindstoneMenu \"container.grindstone_title\"", "CartographyTableMenu \"container.cartography_table\"",
            "SmithingMenu \"container.upgrade\"", "LoomMenu \"container.loom\"", "AnvilMenu \"container.repair\""};
        for (int i = 0; i < menus.length; i++) {
            // The i-th interaction targets local x=i and must log exactly that block's menu and
            // nothing else.
            assertEquals(List.of("[menu] " + menus[i]), type("interact " + id + " " + i + " 0 0"));
            ServerPlayer p = Host.player;
            // the world block under the menu is air now: the contraption's access keeps the menu valid
            assertTrue(p.containerMenu.stillValid(p));
        }
    }

    @Test
    void takingAnvilResultsWearsTheContraptionsAnvilToAirExceptInCreative() {
        int id = assemble();
        ServerPlayer p = Host.player;
        AbstractContraptionEntity e = (AbstractContraptionEntity) p.serverLevel().getEntity(id);
        type("interact " + id + " 6 0 0");
        // With instabuild, the creative flag, set, 100 takes must leave the anvil intact.
        p.getAbilities().instabuild = true;
        for (int i = 0; i < 100; i++) type("take");
        assertSame(Blocks.ANVIL, anvil(e));
        p.getAbilities().instabuild = false;
        List<Block> seen = new ArrayList<>(List.of(Blocks.ANVIL));
        // Takes results until the anvil becomes air, recording each change of block, so a skipped
        // stage would show in the list. The 2000 cap keeps the loop finite if it never breaks.
        for (int i = 0; i < 2000 && seen.get(seen.size() - 1) != Blocks.AIR; i++) {
            type("take");
            if (anvil(e) != seen.get(seen.size() - 1)) seen.add(anvil(e));
        }
        assertEquals(List.of(Blocks.ANVIL, Blocks.CHIPPED_ANVIL, Blocks.DAMAGED_ANVIL, Blocks.AIR), seen);
        // Both the world block at the anvil's start and the contraption's anvil are gone, so a
        // later interaction at offset 6 does nothing.
        assertTrue(p.serverLevel().getBlockState(new BlockPos(6, 65, 0)).isAir());
        assertEquals(List.of("[interact] nothing happens"), type("interact " + id + " 6 0 0"));
    }

    @Test
    void closingTheAnvilHandsItsInputsBackAndNeverWearsIt() {
        int id = assemble();
        ServerPlayer p = Host.player;
        // Puts the three crafting tables from slot 0 into the anvil's input, which leaves the
        // inventory empty.
        type("give crafting_table 3", "interact " + id + " 6 0 0", "put 0");
        assertTrue(p.getInventory().isEmpty());
        // Each of the 200 interactions closes the open anvil; closing without a take must never
        // wear it and must return the three tables to slot 0.
        for (int i = 0; i < 200; i++) type("interact " + id + " 6 0 0");
        assertSame(Blocks.ANVIL, anvil((AbstractContraptionEntity) p.serverLevel().getEntity(id)));
        assertEquals("3 minecraft:crafting_table", p.getInventory().getItem(0).toString());
    }

    static Block anvil(AbstractContraptionEntity e) {
        // Reads the state stored in the contraption at local (6,0,0), which is the copy that
        // wears, not the world block.
        return e.getContraption().getBlocks().get(new BlockPos(6, 0, 0)).state().getBlock();
    }

    /** The game as started by the next test: Steam 'n' Rails counts as loaded. */
    public static void main(String[] args) throws Exception {
        // Marks the "railways" mod id as loaded before the launcher starts, so registration sees
        // it; the test below starts a JVM with this class as main.
        ModList.get().loaded.add("railways");
        Launcher.main(args);
    }

    /** A game of its own (registration runs once per game): railways loaded, bed sleeping off in its config file. */
    @Test
    void withRailwaysLoadedWorkstationsAreLeftOutAndBedsFollowTheirOwnFlag(@TempDir Path dir) throws Exception {
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/railwaysuntold-common.toml"), "contraptionBedSleeping = false\n");
        // Reuses this JVM's agent and classpath; orElseThrow fails the test if no agent argument
        // was passed.
        String agent = ManagementFactory.getRuntimeMXBean().getInputArguments().stream().filter(a -> a.startsWith("-javaagent:")).findFirst().orElseThrow();
        // The temp folder is the working directory, so its config file turns bed sleeping off for
        // this game only.
        Process game = new ProcessBuilder(ProcessHandle.current().info().command().orElseThrow(), agent,
            "-cp", System.getProperty("java.class.path"), WorkstationTest.class.getName())
            .directory(dir.toFile()).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        List<String> out = new ArrayList<>();
        try (Writer in = game.outputWriter(); BufferedReader r = game.inputReader()) {
            // Crafting table at x=0, anvil at x=1, bed at x=2 and 3 facing east, and cruise
            // control at x=4; the assembly spans x=0 to 4.
            in.write("place crafting_table 0 65 0\nplace anvil 1 65 0\nplace red_bed 2 65 0 east\nplace cruise_control 4 65 0 east\n"
                + "assemble 0 65 0 4 65 0 east\n");
            in.flush();
            String line;
            while ((line = r.readLine()) != null && !line.startsWith("[assemble]")) out.add(line);
            assertNotNull(line, out::toString);
            out.clear();
            String id = line.split(" ")[2].replace(",", "");
            // Clicks the crafting table, the anvil, the bed foot and the cruise control in that
            // order; quit ends the child so that r.lines() finishes.
            for (int x : new int[] {0, 1, 2, 4}) in.write("interact " + id + " " + x + " 0 0\n");
            in.write("quit\n");
            in.flush();
            // Only bracketed log lines are kept, in the order the four clicks produced them.
            r.lines().filter(l -> l.startsWith("[")).forEach(out::add);
        }
        // The first three clicks do nothing; the fourth still reaches the cruise control and shows
        // its 0% hint.
        assertEquals(List.of("[interact] nothing happens", "[interact] nothing happens", "[interact] nothing happens"), out.subList(0, 3), out::toString);
        assertTrue(out.get(3).startsWith("[actionbar] Cruise speed is 0%"), out::toString);
    }
}
