/*
 * Drives /damage, /getping, /clearchat and /fakeop as players would, checking the replies each
 * player and the console see and, for /clearchat, the entry written to clearlog.yml.
 */
package me.galvalio.ZUtils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/** /damage, /getping, /clearchat and /fakeop. */
class CommandsTest extends OnServer {

    @Test
    void damageHurtsTheTarget() {
        String out = run("join Steve", "join Alex", "perm Steve zutils.dodamage", "as Steve /damage Alex 4");
        has(out, "[Alex] (damaged by 4.0)", "[Steve] §4[§cZUtils§4]§7 You dealt 4 damage to Alex");
    }

    @Test
    void damageNamesAMissingNodeAndRefusesANonNumber() {
        // The missing node is named even with no amount given; op then lets Steve past it, so the
        // reply to "lots" is about the argument.
        has(run("join Steve", "as Steve /damage Steve"), "[Steve] §4[§cZUtils§4]§7 §c§l (!) Permission node missing: §4zutils.dodamage");
        has(run("op Steve", "as Steve /damage Steve lots"), "[Steve] §4[§cZUtils§4]§7 Sorry, that's not a number!");
    }

    @Test
    void getpingReadsTheHandlesPing() {
        // The number after the name in join is the ping, so 42 must come back unchanged.
        has(run("join Steve 42", "perm Steve zutils.doping", "as Steve /getping"), "[Steve] §4[§cZUtils§4]§7 Your ping is 42 ms");
    }

    @Test
    void getpingOfAnotherNeedsTheOtherNode() {
        String out = run("join Steve", "join Alex 17", "perm Steve zutils.doping", "as Steve /getping Alex");
        has(out, "Permission node missing: §4zutils.doping.other");
        has(run("perm Steve zutils.doping.other", "as Steve /getping Alex"), "[Steve] §4[§cZUtils§4]§7 Alex's ping is 17 ms");
        // Nobody matches no online name, not even as a prefix.
        has(run("as Steve /getping Nobody"), "[Steve] §4[§cZUtils§4]§7 That player is not online!");
    }

    @Test
    void clearchatSendsBlankLinesLogsAndAnnounces() {
        String out = run("join Steve", "join Alex", "op Steve", "as Steve /clearchat");
        has(out, "[Alex] (sound ENTITY_CHICKEN_EGG", "[Alex] §cThe chat has been cleared by §6Steve",
                "[Steve] §cThe chat has been cleared by §6Steve", "[CONSOLE] §cThe chat has been cleared by §6Steve");
        // The player who cleared the chat hears no sound, while Alex does.
        lacks(out, "[Steve] (sound");
        List<String> log = list("clearlog.yml", "clears");
        // The folder is new for each test, so one clear means exactly one line under clears; the
        // regex pins the layout of the digits after @ but not their value.
        assertEquals(1, log.size());
        assertTrue(log.get(0).matches("Chat cleared @ \\d\\d\\.\\d\\d \\d\\d/\\d\\d/\\d{4} by Steve"), log.get(0));
    }

    @Test
    void fakeopShowsATooltip() {
        String out = run("join Steve", "join Alex", "perm Steve zutils.fakeop", "as Steve /fakeop Alex");
        has(out, "[Alex] {\"text\":\"\",\"extra\":[{\"text\":\"§r§7§o[Steve: Opped Alex]\",\"hoverEvent\":{\"action\":\"show_text\",\"value\":\"§7Lol JK\"}}]}",
                "[Steve] {\"text\":\"\",\"extra\":[{\"text\":\"§r§7§o[Steve: FakeOpped Alex]\"");
        has(run("as Steve /fakeop"), "[Steve] §4[§cZUtils§4]§7 Correct usage: /fakeop <player>");
    }
}
