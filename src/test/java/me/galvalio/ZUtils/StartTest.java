/*
 * Checks start-up and shutdown: the plug-in enables with Essentials and creates its four data
 * files, leaves data files it cannot parse untouched, and disables itself when Essentials is
 * missing.
 */
package me.galvalio.ZUtils;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class StartTest extends OnServer {

    @Test
    void enablesBesideEssentialsWritesItsFilesAndDisablesOnStop() {
        assertTrue(server.getPluginManager().getPlugin("ZUtils").isEnabled());
        for (String name : new String[] {"config.yml", "warnings.yml", "clearlog.yml", "blockprevention.yml"}) {
            assertTrue(data(name).isFile(), name);
        }
        has(run("stop"), "[INFO] [ZUtils] Disabling ZUtils version 1.0");
        assertFalse(server.getPluginManager().getPlugin("ZUtils").isEnabled());
    }

    @Test
    void aDataFileThatDoesNotParseIsNotWrittenOver() throws Exception {
        byte[] broken = "x: [unclosed\n".getBytes(StandardCharsets.UTF_8);
        Files.write(data("warnings.yml").toPath(), broken);
        Files.write(data("blockprevention.yml").toPath(), broken);
        // A second server on the same folder now reads the broken files; each command after it
        // would change the warnings or the block lists.
        start(true);
        run("join Mod", "op Mod", "join Alex", "warn Alex spam", "as Mod /preventplace deny Alex world", "zutils reload", "warn Alex grief");
        assertArrayEquals(broken, Files.readAllBytes(data("warnings.yml").toPath()));
        assertArrayEquals(broken, Files.readAllBytes(data("blockprevention.yml").toPath()));
    }

    @Test
    void disablesItselfWithoutEssentials() throws Exception {
        start(false);
        assertFalse(server.getPluginManager().getPlugin("ZUtils").isEnabled());
        // Twenty ticks let any delayed join message come due; the command fails because a disabled
        // plug-in's command throws on execute.
        String out = run(20, "join Steve", "as Steve /getwarnings");
        has(out, "[Steve] §cAn internal error occurred while attempting to perform this command");
        lacks(out, "warnings!");
    }
}
