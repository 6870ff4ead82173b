/*
 * Clears stored warnings, either all entries for one player or, with the literal argument
 * allwarningslogged, every player's entries under "Warnings". It needs the ZWarn flag, the
 * clearwarningsall node and a command label of clearallwarnings. A sender who lacks the node or
 * uses a different label gets no reply. Each change is written through main's warnings
 * configuration and saved at once, and single-player clears are also logged at WARNING level.
 */
package me.galvalio.ZUtils.commands.warning;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import me.galvalio.ZUtils.main;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class resetAll implements CommandExecutor {
    private String prefix2;
    private main plugin;
    /**
     * Overwritten on each single-argument call; it only refers to the player named in the current
     * command.
     */
    private Player target;

    public resetAll(main plugin) {
        this.prefix2 = main.getPrefix2();
        this.plugin = plugin;
    }

    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {

        if(plugin.getConfig().getBoolean("ZWarn")) {
            if (commandSender.hasPermission("zutils.zwarn.clearwarningsall")) {
                // Compares the Command object's label, not the label parameter passed into this
                // method.
                if (command.getLabel().equalsIgnoreCase("clearallwarnings")) {
                    if(args.length == 0) {
                        commandSender.sendMessage(prefix2 + "Oops! You have too few arguments!");
                        commandSender.sendMessage(prefix2 + "Correct usage: /clearallwarnings <player || allwarningslogged>");
                        return true;
                    }

                    if(args.length >= 2) {
                        commandSender.sendMessage(prefix2 + "Oops! You have too many arguments!");
                        commandSender.sendMessage(prefix2 + "Correct usage: /clearallwarnings <player || allwarningslogged>");
                        return true;
                    }

                    if(args.length == 1) {
                        if(args[0].equalsIgnoreCase("allwarningslogged")) {
                            // Setting an empty list at the top "Warnings" path replaces the
                            // per-UUID entries beneath it, so one save removes every player's
                            // warnings.
                            List<String> clear = main.getInstance().warnings.getStringList("Warnings");
                            clear.clear();
                            main.getInstance().warnings.set("Warnings", clear);
                            main.getInstance().saveWarnings();
                            commandSender.sendMessage(prefix2 + "All warnings have been successfully removed!");
                            return true;
                        }

                        // Any other single argument is a player name. Online players are resolved
                        // first, and the offline lookup is used when none matches.
                        target = Bukkit.getServer().getPlayer(args[0]);
                        if(target == null) {
                            OfflinePlayer offP = Bukkit.getOfflinePlayer(args[0]);
                            // Refuses players who have never joined before, so no empty entry is
                            // written for an unknown name.
                            if(!offP.hasPlayedBefore()) {
                                commandSender.sendMessage(prefix2 + "Could not delete warnings for player: §l" + offP.getName() + "§r§7. Player has never joined before!");
                                return true;
                            }
                            if(offP != null) {
                                commandSender.sendMessage(prefix2 + "Deleted ALL warnings for player §l" + offP.getName() + "§r§7!");
                                // Stores an empty list under the player's UUID path. The warn and
                                // remove commands read that as zero warnings.
                                List<String> clear = main.getInstance().warnings.getStringList("Warnings." + offP.getUniqueId());
                                clear.clear();
                                main.getInstance().warnings.set("Warnings." + offP.getUniqueId(), clear);
                                main.getInstance().saveWarnings();
                                Logger logger = Logger.getLogger("ZUTILS");
                                logger.log(Level.WARNING, "[ZWarnFindMe] " + commandSender.getName() + " has cleared all warnings for " + offP.getName());
                                return true;
                            }
                        }
                        if(target != null) {
                            commandSender.sendMessage(prefix2 + "Deleted ALL warnings for player §l" + target.getName() + "§r§7!");
                            List<String> clear = main.getInstance().warnings.getStringList("Warnings." + target.getUniqueId());
                            clear.clear();
                            main.getInstance().warnings.set("Warnings." + target.getUniqueId(), clear);
                            main.getInstance().saveWarnings();
                            // Only an online target can be notified; the offline branch informs
                            // just the sender and the log.
                            target.sendMessage(prefix2 + "All your warnings have been cleared by " + commandSender.getName());
                            Logger logger = Logger.getLogger("ZUTILS");
                            logger.log(Level.WARNING, "[ZWarnFindMe] " + commandSender.getName() + " has cleared all warnings for " + target.getName());
                            return true;
                        }
                    }
                }
            }
        } else {
            commandSender.sendMessage(prefix2 + "This module has not been enabled.. Enable it in the config to use it!");
        }
        return true;
    }
}
