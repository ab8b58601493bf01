/*
 * Covers the config in two ways. In the shared game, it opens the config screen from the mod list
 * and checks that the four values' default lines are logged. It also starts a separate JVM in a
 * temp folder whose config file sets contraptionWorkstations to false. From that child's output it
 * checks that the screen shows the value as inactive, a crafting table assembles into a one-block
 * contraption, and interacting with it does nothing.
 */
package com.prilevik.railwaysuntold.config;

import com.prilevik.railwaysuntold.TestGame;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Writer;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Job 13: the values load from the config file; the mod list's config button opens the screen listing them. */
class ConfigTest {
    @Test
    void theModListsConfigButtonOpensTheScreenListingTheValues() {
        TestGame.fresh();
        TestGame.type("config", "screen");
        TestGame.assertLogged("[screen] ConfigurationScreen \"railwaysuntold configuration\"");
        for (String v : List.of("contraptionWorkstations = true", "solidTrackCollision = true", "minCurveRadius = 10", "maxSlopeRatio = 0.5"))
            TestGame.assertLogged("\"" + v + "\"");
    }

    /** A game started in its own folder, whose config file turns the workstations off. */
    @Test
    void aConfigFileTurningWorkstationsOffLeavesThemUnregistered(@TempDir Path dir) throws Exception {
        // A separate game is needed because registration runs once per game, so the file has to be
        // in place before that game starts.
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/railwaysuntold-common.toml"), "contraptionWorkstations = false\n");
        // The child reuses this JVM's java agent and classpath to run the same launcher;
        // orElseThrow fails the test if no agent argument was passed.
        String agent = ManagementFactory.getRuntimeMXBean().getInputArguments().stream().filter(a -> a.startsWith("-javaagent:")).findFirst().orElseThrow();
        // The working directory is the temp folder, so the child reads
        // config/railwaysuntold-common.toml from there; its stderr goes to this test's output.
        Process game = new ProcessBuilder(ProcessHandle.current().info().command().orElseThrow(), agent,
                "-cp", System.getProperty("java.class.path"), "standin.Launcher")
                .directory(dir.toFile()).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        List<String> out = new ArrayList<>();
        try (Writer in = game.outputWriter(); BufferedReader lines = new BufferedReader(new InputStreamReader(game.getInputStream()))) {
            // All the first commands are sent at once; the reader then waits for the "[assemble]"
            // line.
            in.write("config\nscreen\nclose\nplace minecraft:crafting_table 3 64 0\nassemble 3 65 0 3 65 0 east\n");
            in.flush();
            String line;
            while ((line = lines.readLine()) != null && !line.startsWith("[assemble]")) out.add(line);
            // A null line means the child's output ended without an assemble line.
            assertNotNull(line, out::toString);
            out.add(line);
            // The third word of the assemble line without its comma is the entity id, so
            // "[assemble] entity 42, ..." gives 42. quit lets the child exit, which ends the read
            // loop below.
            in.write("interact " + line.split(" ")[2].replace(",", "") + " 0 0 0\nquit\n");
            in.flush();
            while ((line = lines.readLine()) != null) out.add(line);
        }
        assertTrue(out.contains("[widget] Button \"contraptionWorkstations = false\" inactive"), out::toString);
        // Bed sleeping keeps its default true; the inactive buttons show the values read from the
        // file.
        assertTrue(out.contains("[widget] Button \"contraptionBedSleeping = true\" inactive"), out::toString);
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[assemble] entity") && l.contains(" 1 blocks")), out::toString);
        assertTrue(out.contains("[interact] nothing happens"), out::toString);
    }
}
