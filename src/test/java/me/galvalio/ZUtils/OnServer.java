/*
 * Base class for the plug-in tests: before each test it starts a CraftServer in a new temporary
 * folder, loads the built plug-in from target/classes and enables it. Tests then feed console
 * lines through run, which captures everything printed in between, and read the plug-in's YAML
 * data files under plugins/ZUtils to check what was stored. Server state persists across run calls
 * within one test, so later lines act on players joined earlier.
 */
package me.galvalio.ZUtils;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the stand-in server in a fresh folder with the plug-in as built (target/classes, with its
 * plugin.yml) and drives it by console lines, as a server owner would.
 */
abstract class OnServer {
    /**
     * JUnit gives each test its own empty folder, so no data file carries over between tests.
     */
    @TempDir
    File root;
    CraftServer server;
    /**
     * All printed output lands here; run resets it, so each call returns only its own lines.
     */
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();

    @BeforeEach
    void start() throws Exception {
        start(true);
    }

    /**
     * Called again by a test, it builds a second server on the same folder and files, sharing this
     * output buffer.
     */
    void start(boolean essentials) throws Exception {
        server = new CraftServer(root, essentials, new PrintStream(output, true, "UTF-8"));
        server.loadPlugin(new File("target/classes"));
        server.enablePlugins();
    }

    /** Runs console lines, then the given number of ticks; returns what was printed meanwhile. */
    String run(int ticks, String... lines) {
        output.reset();
        for (String line : lines) {
            server.line(line);
        }
        // Ticks run after all lines, so tasks the lines scheduled can come due; zero ticks leaves
        // them pending.
        for (int i = 0; i < ticks; i++) {
            server.tick();
        }
        return new String(output.toByteArray(), StandardCharsets.UTF_8);
    }

    String run(String... lines) {
        return run(0, lines);
    }

    File data(String name) {
        return new File(root, "plugins/ZUtils/" + name);
    }

    List<String> list(String file, String path) {
        return YamlConfiguration.loadConfiguration(data(file)).getStringList(path);
    }

    List<String> warningsOf(String name) {
        return list("warnings.yml", "Warnings." + server.getOfflinePlayer(name).getUniqueId());
    }

    /** Changes config.yml on disk and reloads it through /zutils reload. */
    void config(String from, String to) throws Exception {
        String text = new String(Files.readAllBytes(data("config.yml").toPath()), StandardCharsets.UTF_8);
        // Fails early when the text to replace is absent, which would otherwise reload an
        // unchanged file.
        assertTrue(text.contains(from));
        Files.write(data("config.yml").toPath(), text.replace(from, to).getBytes(StandardCharsets.UTF_8));
        has(run("zutils reload"), "[CONSOLE] §4[§cZUtils§4]§7 Successfully reloaded all configuration files!");
    }

    static void has(String output, String... expected) {
        for (String text : expected) {
            assertTrue(output.contains(text), "expected «" + text + "» in:\n" + output);
        }
    }

    static void lacks(String output, String unexpected) {
        assertFalse(output.contains(unexpected), "did not expect «" + unexpected + "» in:\n" + output);
    }
}
