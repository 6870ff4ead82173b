/*
 * Drives /preventplace deny and allow from an op and from the console, and checks both
 * blockprevention.yml, which keeps one list of player UUIDs per world name, and the place and
 * break lines the server reports for a denied player.
 */
package me.galvalio.ZUtils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;

import org.junit.jupiter.api.Test;

/** /preventplace and the listener that holds a denied player to it. */
class PreventPlaceTest extends OnServer {
    private static final String ZUTILS = "§4[§cZUtils§4]§7 ";

    private String alex() {
        // The string form of the UUID, as stored in each world's list.
        return server.getOfflinePlayer("Alex").getUniqueId().toString();
    }

    @Test
    void denyAndAllowChangeTheTargetsWorldList() {
        // Mod stands in world_nether while Alex stays in world, so a deny without a world argument
        // uses the target's world, not the sender's.
        run("join Mod", "op Mod", "world Mod world_nether", "join Alex");
        has(run("as Mod /preventplace deny Alex"), "[Alex] §cYou have been denied from building in the current world!",
                "[Mod] " + ZUTILS + "Alex was successfully denied building permission in the world: §cworld\n");
        assertEquals(Collections.singletonList(alex()), list("blockprevention.yml", "world"));
        has(run("as Mod /preventplace allow Alex"), "[Alex] §aYou have been allowed to build in the current world!",
                "[Mod] " + ZUTILS + "Alex was successfully given building permission in the world: §cworld\n");
        assertTrue(list("blockprevention.yml", "world").isEmpty());
    }

    @Test
    void aDeniedPlayerCannotPlaceOrBreakInThatWorldOnly() {
        run("join Mod", "op Mod", "join Alex", "as Mod /preventplace deny Alex");
        has(run("place Alex"), "[Alex] §cYou have been denied permission to build", "Alex could not place a block in world");
        has(run("break Alex"), "[Alex] §cYou have been denied permission to build", "Alex could not break a block in world");
        // The deny is kept per world, so moving Alex to world_nether lets the same place through.
        String out = run("world Alex world_nether", "place Alex");
        has(out, "Alex did place a block in world_nether");
        lacks(out, "denied");
    }

    @Test
    void theWorldArgumentTakesAWorldNameOrAnAliasAndListsTheAliasesOtherwise() {
        // Alex has quit, so these commands act on a player who is offline but known.
        run("join Mod", "op Mod", "join Alex", "quit Alex");
        has(run("as Mod /preventplace deny Alex world_the_end"), "denied building permission in the world: §cworld_the_end");
        // An alias maps to its world: nether becomes world_nether, and end pairs with
        // world_the_end in the list below.
        has(run("as Mod /preventplace deny Alex nether"), "denied building permission in the world: §cworld_nether");
        assertEquals(Collections.singletonList(alex()), list("blockprevention.yml", "world_the_end"));
        assertEquals(Collections.singletonList(alex()), list("blockprevention.yml", "world_nether"));
        has(run("as Mod /preventplace allow Alex mars"), "[Mod] " + ZUTILS + "Sorry, that is not a valid world. The valid worlds are:",
                "[Mod] nether\n   §7§oworld_nether\n[Mod] end\n   §7§oworld_the_end");
        has(run("as Mod /preventplace allow Alex nether"), "given building permission in the world: §cworld_nether");
        assertTrue(list("blockprevention.yml", "world_nether").isEmpty());
        // The console takes the same arguments; allowing by the full name then undoes a deny made
        // by the alias.
        has(run("preventplace deny Alex nether"), "[CONSOLE] " + ZUTILS + "Alex was successfully denied building permission in the world: §cworld_nether");
        has(run("preventplace allow Alex world_nether"), "[CONSOLE] " + ZUTILS + "Alex was successfully given building permission in the world: §cworld_nether");
        assertTrue(list("blockprevention.yml", "world_nether").isEmpty());
    }
}
