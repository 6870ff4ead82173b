/*
 * Clears chat when the ChatClear module is on and the sender has the clear permission. It sends a
 * configured number of blank lines, optionally appends an entry to the clears log and saves it,
 * then broadcasts a banner that names the sender. Senders without the permission are told which
 * node they lack, and a disabled module gets a notice instead.
 */
package me.galvalio.ZUtils.commands.clearChat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import me.galvalio.ZUtils.main;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class clearChat implements CommandExecutor {

    private main plugin;
    private String prefix;

    public clearChat(main plugin) {
        this.plugin = plugin;
        this.prefix = main.getPrefix();
    }

    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {
        if (plugin.getConfig().getBoolean("ChatClear") == true) {
            if (commandSender.hasPermission("zutils.clearchat.clear")) {
                // When clear-for-staff is on, everyone gets the blank lines by broadcast.
                // Otherwise each player is handled one at a time, so exempt players can be skipped
                // and the others hear a sound.
                if (plugin.getConfig().getBoolean("clear-for-staff")) {
                    // lines-to-send is read on every iteration. A value of zero or less sends
                    // nothing.
                    for (int i = 0; i < plugin.getConfig().getInt("lines-to-send"); i++) {
                        Bukkit.broadcastMessage(" ");
                    }
                } else {
                    // Lines times players sends are made. For example, 100 lines with 20 players
                    // online gives 2000 messages and 2000 sounds.
                    for (int i = 0; i < plugin.getConfig().getInt("lines-to-send"); i++) {
                        for (Player player : Bukkit.getOnlinePlayers()) {
                            // Skipped only for players holding both the clear and the bypass permission
                            if (!player.hasPermission("zutils.clearchat.clear") || !player.hasPermission("zutils.clearchat.bypass")) {
                                player.sendMessage(" ");
                                player.playSound(player.getLocation(), Sound.ENTITY_CHICKEN_EGG, 1.0F, 1.0F);

                            }
                        }
                    }
                }
                if (plugin.getConfig().getBoolean("log-clears") == true) {
                    // The list is read, extended and written back in full, then saved, so earlier
                    // entries are kept. The time is written as hour.minute followed by
                    // month/day/year.
                    List<String> log = main.getInstance().getClears().getStringList("clears");
                    log.add("Chat cleared @ " + new SimpleDateFormat("HH.mm MM/dd/yyyy").format(new Date()) + " by " + commandSender.getName());
                    plugin.getClears().set("clears", log);
                    plugin.saveClearLog();
                }
                // The banner is sent after the blank lines so that it ends up at the bottom of
                // every player's chat.
                Bukkit.broadcastMessage("§cx========================================x");
                Bukkit.broadcastMessage("");
                Bukkit.broadcastMessage("§cThe chat has been cleared by §6" + commandSender.getName());
                Bukkit.broadcastMessage("");
                Bukkit.broadcastMessage("§cx========================================x");

            } else {
                commandSender.sendMessage(prefix + "§c§l (!) You do not have permission to do that!");
                commandSender.sendMessage(prefix + "§c§l (!) Permission node missing: §4zutils.clearchat.clear");
            }
        } else {
            commandSender.sendMessage(prefix + "This module has not been enabled.. Enable it in the config to use it!");
        }
        return true;
    }
}
