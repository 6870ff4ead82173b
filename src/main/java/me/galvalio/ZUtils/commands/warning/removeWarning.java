/*
 * Deletes one stored warning from a player: the newest one by default, or the one whose 1-based
 * number is given as the second argument. Warnings live in the plugin's warnings configuration as
 * a string list under "Warnings.<uuid>". Each removal reads that list, sends other online staff a
 * hover message showing the entry being removed, drops the entry, writes the list back and saves.
 * Online targets are also told directly, while offline targets are resolved by name through
 * Bukkit's offline-player lookup. A config flag, read on every call, decides which permission node
 * works alongside the admin and wildcard nodes, and the ZWarn flag switches the whole command on
 * or off.
 */
package me.galvalio.ZUtils.commands.warning;

import java.util.List;
import java.util.logging.Logger;

import me.galvalio.ZUtils.main;

import mkremins.fanciful.FancyMessage;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class removeWarning implements CommandExecutor {
    Logger logger = Logger.getLogger("ZWARN");
    private String prefix2;
    private main plugin;
    /**
     * Holds the player looked up for the current command; it is overwritten on every one- or
     * two-argument call by a permitted sender, so its value carries no meaning between calls.
     */
    private Player target;
    /**
     * Set at the start of every onCommand from config, so it is null until the first command runs.
     */
    private String permission;
    /**
     * Any one of permission, admin or wstar grants access here and also marks who counts as staff
     * for the broadcasts.
     */
    private String admin = "zutils.admin";
    private String wstar = "zutils.zwarn.*";

    public removeWarning(main plugin) {
        // The prefix is read once when the executor is built, and every message below starts with
        // this copy.
        this.prefix2 = main.getPrefix2();
        this.plugin = plugin;

    }

    /**
     * Dispatches on the argument count. Every path returns true, so Bukkit never prints the
     * registered usage text; all feedback comes from the messages sent here.
     */
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {
    	// Config options
    	if(plugin.getConfig().getBoolean("merge-zwarn-permissions")) {
    		// When the permission sets are merged, holding the give-warning node is enough to
    		// remove warnings as well.
    		permission = "zutils.zwarn.givewarning";
    	} else {
    		permission = "zutils.zwarn.removewarning";
    	}
        // Config options

        if(plugin.getConfig().getBoolean("ZWarn")) {
            // Only permitted senders get this prompt. Senders holding the exact permission node
            // also get the usage lines further down, and everyone else falls through to the denial
            // at the end.
            if(args.length == 0) {
                if (commandSender.hasPermission(permission) || commandSender.hasPermission(admin) || commandSender.hasPermission(wstar)) {
                   
                    commandSender.sendMessage(prefix2 + "Please specify a player!");
                }
            }

            // /removewarning (player)
            if(args.length == 1) {
                if (commandSender.hasPermission(permission) || commandSender.hasPermission(admin) || commandSender.hasPermission(wstar)) {
                    // Tries an online player first, and only falls back to the offline lookup when
                    // no online player matches the name.
                    target = Bukkit.getServer().getPlayer(args[0]);
                    if(target == null) {
                        OfflinePlayer offP = Bukkit.getOfflinePlayer(args[0]);
                        if(offP == null) {
                            commandSender.sendMessage(prefix2 + "That player has never joined the server!");
                        }
                        if(offP != null) {
                         
                            // An unset path gives an empty list, so a player who was never warned
                            // ends up in the "no warnings" reply below.
                            List<String> cfs = main.getInstance().getWarnings().getStringList("Warnings." + offP.getUniqueId());
                            if(cfs.size() >= 1) {
                                // nOfLines is both the count left after removal and the index of
                                // the newest entry. With 3 warnings it is 2, the tooltip shows
                                // cfs.get(2), and 2 warnings remain.
                                int nOfLines = cfs.size() - 1;
                                for(Player staff : Bukkit.getOnlinePlayers()) {
                                    if(staff.hasPermission(permission) || staff.hasPermission(admin) || staff.hasPermission(wstar)) {
                                        // The sender is skipped because they get their own
                                        // confirmation after the removal.
                                        if(commandSender != staff) {
                                        new FancyMessage(prefix2 + commandSender.getName() + " has removed a warning from " + offP.getName() + ", they now have §3§l" + nOfLines +  "§r§7 warnings! §8(Hover §8for §8more §8info)").color(ChatColor.GRAY)
                                                .tooltip("§8" + "Reason: " + cfs.get(nOfLines)).send(staff);
                                    }
                                    }
                                }
                                // The removal comes after the broadcast so the tooltip can still
                                // read the entry, and before the set call so the saved list no
                                // longer contains it.
                                cfs.remove(cfs.size() - 1);
                                // Writes the shortened list back under the same UUID path;
                                // saveWarnings then persists it to disk.
                                main.getInstance().getWarnings().set("Warnings." + offP.getUniqueId(), cfs);
                                main.getInstance().saveWarnings();
                                // nOfLines of 0 means the list that was just saved is empty.
                                if(nOfLines <= 0) {
                                    commandSender.sendMessage(prefix2 + offP.getName() + " no longer has any warnings!");
                                } else {
                                    commandSender.sendMessage( prefix2 + offP.getName() + " now has §3§l" + nOfLines + "§r§7 warnings!");
                                }

                                Bukkit.getConsoleSender().sendMessage("[ZWarnFindMe] " + commandSender.getName() + " removed a warning from " + offP.getName());
                            } else {
                                commandSender.sendMessage(prefix2 + "This player has no warnings!");
                            }
                        }
                        // Returning here keeps the online-player branch below from also running
                        // for an offline target.
                        return true;
                    }
                    // Same flow as the offline branch, except that the online target is also told
                    // about the removal.
                    if(target != null) {
                   
                        List<String> cfs = main.getInstance().getWarnings().getStringList("Warnings." + target.getUniqueId());
                        if(cfs.size() >= 1) {
                            int nOfLines = cfs.size() - 1;
                            for(Player staff : Bukkit.getOnlinePlayers()) {
                                if(staff.hasPermission(permission) || staff.hasPermission(admin) || staff.hasPermission(wstar)) {
                                    if(commandSender != staff) {
                                        new FancyMessage(prefix2 + commandSender.getName() + " has removed a warning from " + target.getName() + ", they now have §3§l" + nOfLines +  "§r§7 warnings! §8(Hover §8for §8more §8info)").color(ChatColor.GRAY)
                                                .tooltip("§8" + "Reason: " + cfs.get(nOfLines)).send(staff);
                                    }
                                }
                            }
                            cfs.remove(cfs.size() - 1);
                            main.getInstance().getWarnings().set("Warnings." + target.getUniqueId(), cfs);
                            main.getInstance().saveWarnings();
                            if(nOfLines <= 0) {
                                commandSender.sendMessage(prefix2 + target.getName() + " no longer has any warnings!");
                                target.sendMessage(prefix2 + commandSender.getName() + " has removed a warning from you! You now have no warnings!");

                            } else {
                                commandSender.sendMessage(prefix2 + target.getName() + " now has §3§l" + nOfLines + "§r§7 warnings!");
                                target.sendMessage(prefix2 + commandSender.getName() + " has removed a warning from you! You now have §3§l" + nOfLines + "§r§7 warnings!");
                            }
                            Bukkit.getConsoleSender().sendMessage("[ZWarnFindMe] " + commandSender.getName() + " removed a warning from " + target.getName());
                        } else {
                            commandSender.sendMessage(prefix2 + "This player has no warnings!");
                        }
                    }
                    return true;
                }
            }

            // The second argument is a 1-based position in the stored list, counting from the
            // oldest warning.
            if(args.length == 2) {
                if (commandSender.hasPermission(permission) || commandSender.hasPermission(admin) || commandSender.hasPermission(wstar)) {
                    target = Bukkit.getServer().getPlayer(args[0]);
                    int n;
                    try {
                    	// A non-numeric number stops the command before any lookup or change is
                    	// made.
                    	n = Integer.parseInt(args[1]);
                    } catch (NumberFormatException exception) {
                        commandSender.sendMessage(prefix2 + "Sorry, that's not a number!");
                        return true;
                    }
                    // Converts to a 0-based index. The warn command appends new entries at the
                    // end, so "/removewarning Steve 1" removes cfs.get(0), the oldest warning.
                    n = n - 1;
                    if(target == null) {
                        OfflinePlayer offP = Bukkit.getOfflinePlayer(args[0]);
                        if(offP == null) {
                            commandSender.sendMessage(prefix2 + "That player has never joined the server!");
                        }
                        if(offP != null) {
                       
                            List<String> cfs = main.getInstance().getWarnings().getStringList("Warnings." + offP.getUniqueId());
                            if(cfs.size() >= 1) {
                                // With 3 stored warnings only inputs 1 to 3 pass: input 0 gives n
                                // = -1 and input 4 gives n = 3, and both go to the branch below.
                                if(n >= 0 && n < cfs.size()) {
                                    // Here nOfLines is only the count left after removal; the
                                    // entry removed is the one at n.
                                    int nOfLines = cfs.size() - 1;
                                    for(Player staff : Bukkit.getOnlinePlayers()) {
                                        if(staff.hasPermission(permission) || staff.hasPermission(admin) || staff.hasPermission(wstar)) {
                                            if(commandSender != staff) {
                                                new FancyMessage(prefix2 + commandSender.getName() + " has removed warning number " + (n + 1) + " from " + offP.getName() + ", they now have §3§l" + nOfLines + "§r§7 warnings! §8(Hover §8for §8more §8info)").color(ChatColor.GRAY)
                                                        .tooltip("§8" + "Reason: " + cfs.get(n)).send(staff);
                                            }
                                        }
                                    }
                                    // The entry is echoed before cfs.remove(n), because afterwards
                                    // index n holds the next warning or nothing.
                                    commandSender.sendMessage(prefix2 + "You removed the warning " + cfs.get(n) + "§7 from " + offP.getName());
                                    cfs.remove(n);
                                    main.getInstance().getWarnings().set("Warnings." + offP.getUniqueId(), cfs);
                                    main.getInstance().saveWarnings();
                                    if(nOfLines == 0) {
                                        commandSender.sendMessage(prefix2 + offP.getName() + " no longer has any warnings!");
                                    } else {
                                        commandSender.sendMessage(prefix2 + offP.getName() + " now has §3§l" + nOfLines + "§r§7 warnings!");
                                    }

                                    Bukkit.getConsoleSender().sendMessage("[ZWarnFindMe] " + commandSender.getName() + " removed a warning from " + offP.getName());
                                } else if((n < 0 || n >= cfs.size()) && cfs.size() != 0) {
                                    new FancyMessage(prefix2 + offP.getName() + " does not have that many warnings, do ").color(ChatColor.GRAY)
                                            .then("§3/getwarnings " + offP.getName() + " -r").tooltip("§6Click to execute!").command("/getwarnings " + offP.getName() + " -r")
                                            .then(" to see their warnings!").color(ChatColor.GRAY).send(commandSender);

                                } else {
                                    commandSender.sendMessage(prefix2 + "This player has no warnings!");
                                }
                            } else {
                                commandSender.sendMessage(prefix2 + "This player has no warnings!");
                            }
                        }
                        return true;
                    }
                    if(target != null) {
                  
                        List<String> cfs = main.getInstance().getWarnings().getStringList("Warnings." + target.getUniqueId());
                        if(cfs.size() >= 1) {
                            if(cfs.size() >= 1) {
                                if(n >= 0 && n < cfs.size()) {
                                    // The online branch confirms to the sender before the staff
                                    // broadcast, the reverse of the offline branch. Both read
                                    // cfs.get(n) before it is removed.
                                    commandSender.sendMessage(prefix2 + "You removed the warning " + cfs.get(n) + "§7 from "+ target.getName());
                                    int nOfLines = cfs.size() - 1;
                                    for(Player staff : Bukkit.getOnlinePlayers()) {
                                        if(staff.hasPermission(permission) || staff.hasPermission(admin) || staff.hasPermission(wstar)) {
                                            if(commandSender != staff) {
                                                new FancyMessage(prefix2 + commandSender.getName() + " has removed warning number " + (n + 1) + " from " + target.getName() + ", they now have §3§l" + nOfLines +  "§r§7 warnings! §8(Hover §8for §8more §8info)").color(ChatColor.GRAY)
                                                        .tooltip("§8" + "Reason: " + cfs.get(n)).send(staff);
                                            }
                                        }
                                    }
                                    cfs.remove(n);
                                    main.getInstance().getWarnings().set("Warnings." + target.getUniqueId(), cfs);
                                    main.getInstance().saveWarnings();
                                    if(nOfLines == 0) {
                                        commandSender.sendMessage(prefix2 + target.getName() + " no longer has any warnings!");
                                    } else {
                                        commandSender.sendMessage(prefix2 + target.getName() + " now has §3§l" + nOfLines + "§r§7 warnings!");
                                    }
                                    Bukkit.getConsoleSender().sendMessage("[ZWarnFindMe] " + commandSender.getName() + " removed a warning from " + target.getName());
                                } else if((n < 0 || n >= cfs.size()) && cfs.size() != 0) {
                                    new FancyMessage(prefix2 + target.getName() + " does not have that many warnings, do ").color(ChatColor.GRAY)
                                            .then("§3/getwarnings " + target.getName() + " -r").tooltip("§6Click to execute!").command("/getwarnings " + target.getName() + " -r")
                                            .then(" to see their warnings!").color(ChatColor.GRAY).send(commandSender);
                                } else {
                                    commandSender.sendMessage(prefix2 + "This player has no warnings!");
                                }
                            }
                        } else {
                            commandSender.sendMessage(prefix2 + "This player has no warnings!");
                        }
                    }
                    return true;
                }
            }

            // This usage reply is checked against the configurable node alone, so admin-only or
            // wildcard-only senders see just the earlier prompt.
            if(args.length == 0) {
                if (commandSender.hasPermission(permission)) {
                    commandSender.sendMessage(prefix2 + "Oops! You have too few arguments!");
                    commandSender.sendMessage(prefix2 + "Correct usage: /removewarning <player>");
                }
            }

            // Three or more arguments only produce usage text; nothing is removed.
            if(args.length >= 3) {
                if (commandSender.hasPermission(permission)) {
                    commandSender.sendMessage(prefix2 + "Oops! You have too many arguments!");
                    commandSender.sendMessage(prefix2 + "Correct usage: /removewarning <player>");
                }
            }

            // Runs whatever the argument count, and reports the node chosen from config at the
            // start of this call.
            if(!commandSender.hasPermission(permission) && !commandSender.hasPermission(admin) && !commandSender.hasPermission(wstar)) {
                commandSender.sendMessage(prefix2 + "§c§l (!) You do not have permission to do that!");
                commandSender.sendMessage(prefix2 + "§c§l (!) Permission node missing: §r§4" + permission);
            }
        } else {
            // With ZWarn off, every sender gets this reply, whatever their permissions.
            commandSender.sendMessage(prefix2 + "This module has not been enabled.. Enable it in the config to use it!");
        }

        return true;
    }
}
