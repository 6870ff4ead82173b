/*
 * Covers the warning commands and listeners from the console and from players: warnings are stored
 * in warnings.yml under Warnings.<UUID> as one string per warning, staff and targets are told, the
 * third warning here kicks, joining players are reminded after a delay, and an Essentials ban
 * clears the list.
 */
package me.galvalio.ZUtils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/** /warn, /getwarnings, /removewarning, /clearallwarnings and the two warning listeners. */
class WarningsTest extends OnServer {
    private static final String ZWARN = "§4[§cZWarn§4]§7 ";

    @Test
    void warnStoresTheReasonAndTellsTargetAndStaff() {
        String out = run("join Alex", "join Mod", "op Mod", "warn Alex spam in chat");
        // The reason is every word after the name joined by spaces, so "spam in chat" survives
        // whole.
        has(out, "[CONSOLE] " + ZWARN + "Warned Alex successfully for: spam in chat",
                "[Alex] §4§l(!)§r§7 You have been warned by §lCONSOLE§r§7 for:§3 spam in chat",
                "[Alex] (sound ENTITY_GHAST_SCREAM, volume 3.0, pitch 0.5)", "[Alex] (sound BLOCK_ANVIL_PLACE, volume 3.0, pitch 1.0)",
                "[Mod] " + ZWARN + "§lCONSOLE§r§7 has warned Alex for: §3spam in chat");
        List<String> warnings = warningsOf("Alex");
        assertEquals(1, warnings.size());
        // Only the start is pinned; whatever follows the @ is left unchecked.
        assertTrue(warnings.get(0).startsWith("§3spam in chat §8By: §3CONSOLE §8@§3 "), warnings.get(0));
    }

    @Test
    void warnReachesAnOfflinePlayerWhoHasJoinedBefore() {
        // Bob has quit, so warn must find a player who joined before rather than one online.
        has(run("join Bob", "quit Bob", "warn Bob grief"), "[CONSOLE] " + ZWARN + "Warned Bob successfully for: grief");
        assertEquals(1, warningsOf("Bob").size());
    }

    @Test
    void warnRefusesStaffSelfAndStrangers() {
        // Helper's only node is givewarning, which is enough for the refusal below to treat Helper
        // as staff.
        run("join Mod", "op Mod", "join Helper", "perm Helper zutils.zwarn.givewarning");
        has(run("as Mod /warn Helper spam"), "[Mod] " + ZWARN + "You cannot warn another staff member!");
        has(run("as Mod /warn Mod spam"), "[Mod] " + ZWARN + "You cannot warn yourself!");
        has(run("as Mod /warn Nobody spam"), "[Mod] " + ZWARN + "That player has never joined the server!");
        has(run("join Alex", "as Alex /warn Mod spam"), "[Alex] " + ZWARN + "§c§l (!) Permission node missing: §4zutils.zwarn.givewarning");
        // None of the refused warnings was stored; Nobody, never joined, has an empty list too.
        assertTrue(warningsOf("Helper").isEmpty() && warningsOf("Mod").isEmpty() && warningsOf("Nobody").isEmpty());
    }

    @Test
    void autokickKicksAtTheLimit() {
        // Two warnings pass without a kick; the third triggers it, and the kick text quotes that
        // reason and the count.
        lacks(run("join Alex", "warn Alex one", "warn Alex two"), "kicked");
        has(run("warn Alex three"), "[Alex] (kicked: §7Please obey the rules! You were warned for §3'three'§7 and have §33§7 warnings!)");
        assertTrue(server.getPlayer("Alex") == null);
    }

    @Test
    void getwarningsCountsAndListsReasons() {
        run("join Bob", "quit Bob", "warn Bob one", "warn Bob two");
        has(run("getwarnings Bob"), "[CONSOLE] " + ZWARN + "Bob has §3§l2§r§7 warnings!",
                "[CONSOLE] " + ZWARN + "To see reasons, type §3/getwarnings Bob -r");
        // IDs count from 1 in the order the warnings were given.
        has(run("getwarnings Bob -r"), "[CONSOLE] §8ID: 1. Reason: §3one", "[CONSOLE] §8ID: 2. Reason: §3two",
                "End of warnings for §lBob§r§7! §3§l2§r§7 warnings were found!");
        // Bob has no node for others' warnings, so asking about Steve shows Bob's own reasons
        // after the lookup notice.
        has(run("join Bob", "as Bob /getwarnings Steve"), "[Bob] " + ZWARN + "<!> Performing lookup for you..", "[Bob] §8Reason: §3one");
    }

    @Test
    void removewarningDropsTheLastOrTheNumberedOne() {
        run("join Alex", "join Mod", "op Mod", "warn Alex one", "warn Alex two");
        // Number 1 picks the first warning, "one", leaving "two"; the op Mod receives the notice
        // as JSON.
        has(run("removewarning Alex 1"), "[CONSOLE] " + ZWARN + "You removed the warning §3one",
                "[Mod] {\"text\":\"\",\"extra\":[{\"text\":\"" + ZWARN + "CONSOLE has removed warning number 1 from Alex");
        assertEquals(1, warningsOf("Alex").size());
        has(run("removewarning Alex"), "[CONSOLE] " + ZWARN + "Alex no longer has any warnings!",
                "[Alex] " + ZWARN + "CONSOLE has removed a warning from you! You now have no warnings!");
        assertTrue(warningsOf("Alex").isEmpty());
        has(run("removewarning Alex"), "[CONSOLE] " + ZWARN + "This player has no warnings!");
    }

    @Test
    void removewarningRefusesANonNumberAndANumberPastTheLast() {
        run("join Bob", "quit Bob", "warn Bob one", "warn Bob two");
        has(run("removewarning Bob two"), "[CONSOLE] " + ZWARN + "Sorry, that's not a number!");
        // 3 is past the last of Bob's two warnings, so nothing is removed.
        has(run("removewarning Bob 3"), "[CONSOLE] §7" + ZWARN + "Bob does not have that many warnings, do §3/getwarnings Bob -r§7 to see their warnings!");
        assertEquals(2, warningsOf("Bob").size());
    }

    @Test
    void clearallwarningsClearsOnePlayerOrEveryone() {
        run("join Alex", "join Bob", "warn Alex one", "warn Bob one");
        has(run("clearallwarnings Alex"), "[CONSOLE] " + ZWARN + "Deleted ALL warnings for player §lAlex§r§7!",
                "[Alex] " + ZWARN + "All your warnings have been cleared by CONSOLE");
        assertTrue(warningsOf("Alex").isEmpty());
        assertEquals(1, warningsOf("Bob").size());
        // The argument allwarningslogged clears every player at once.
        has(run("clearallwarnings allwarningslogged"), "[CONSOLE] " + ZWARN + "All warnings have been successfully removed!");
        assertTrue(warningsOf("Bob").isEmpty());
        // After the full clear a new warning is stored again as the only one.
        has(run("warn Bob again"), "Warned Bob successfully for: again");
        assertEquals(1, warningsOf("Bob").size());
    }

    @Test
    void joiningPlayerIsToldTheirWarningsHalfASecondLater() {
        run("join Bob", "quit Bob", "warn Bob one");
        // Nine ticks after the join nothing has come; the tenth tick, half a second at 20 ticks
        // per second, brings the reminder.
        lacks(run(9, "join Bob"), "warnings!");
        // The reminder carries a clickable part that runs /getwarnings, with its hover text.
        has(run(1), "[Bob] " + ZWARN + "You have §3§l1§r§7 warnings!",
                "\"text\":\"§9[Click here]\",\"hoverEvent\":{\"action\":\"show_text\",\"value\":\"§aClick here to view your warnings!\"},"
                        + "\"clickEvent\":{\"action\":\"run_command\",\"value\":\"/getwarnings\"}");
    }

    @Test
    void banByAPlayerWithTheEssentialsNodeClearsWarnings() {
        run("join Alex", "join Mod", "warn Alex one", "warn Alex two");
        // Without essentials.ban this /ban leaves both warnings in place.
        run("as Mod /ban Alex");
        assertEquals(2, warningsOf("Alex").size());
        // With the node the ban goes through, Alex is kicked, and the listener clears Alex's
        // warnings.
        has(run("perm Mod essentials.ban", "as Mod /ban Alex"), "[Alex] (kicked: You have been banned)");
        assertTrue(warningsOf("Alex").isEmpty());
    }
}
