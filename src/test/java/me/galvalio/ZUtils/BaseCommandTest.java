/*
 * Checks the base /zutils command: the version lines on the console, a help list filtered by
 * enabled modules and by the sender's permission nodes, and a module switched off in config.yml
 * through a reload.
 */
package me.galvalio.ZUtils;

import org.junit.jupiter.api.Test;

class BaseCommandTest extends OnServer {

    @Test
    void showsTheVersion() {
        has(run("zutils"), "[CONSOLE] §6 - You are running ZUtils version 1.0", "[CONSOLE] §6 - Created by: Kestrel",
                "[CONSOLE] §6 - Do §b/ZUtils help§6 to get a list of commands");
    }

    @Test
    void helpListsOnlyWhatModulesAndPermissionsAllow() {
        String out = run("join Steve", "perm Steve zutils.dodamage", "as Steve /zutils help");
        // A player gets help as JSON components, so the closing quote makes this match only the
        // bare /getwarnings entry, not the <player> form.
        has(out, "\"text\":\"§b/damage <player> [amount]\"", "\"text\":\"§b/getwarnings\"", "Shows your current warnings!");
        lacks(out, "/clearchat");
        lacks(out, "/getwarnings <player>");
        has(run("perm Steve zutils.zwarn.getwarnings", "as Steve /zutils help"), "\"text\":\"§b/getwarnings <player>\"");
    }

    @Test
    void reloadReadsConfigYmlAgainAndASwitchedOffModuleSaysSo() throws Exception {
        config("Damage: true", "Damage: false");
        String out = run("join Steve", "op Steve", "as Steve /damage Steve", "as Steve /zutils help");
        has(out, "[Steve] §4[§cZUtils§4]§7 This module has not been enabled.. Enable it in the config file to use it!");
        lacks(out, "/damage <player>");
    }
}
