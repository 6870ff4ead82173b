/*
 * Records a warning for a player by appending one string (reason, issuer name and today's date) to
 * the list under "Warnings.<uuid>", then saves and tells the issuer, the console and the other
 * online staff. Staff means anyone holding the give-warning, admin or wildcard node. Online staff
 * members cannot be warned, and senders cannot warn themselves. Online targets also get a chat
 * notice and two sounds, and they may be kicked once their total reaches a configured limit.
 * Entries are always appended, so each list runs oldest to newest, which the remove command's
 * numbering relies on.
 */
package me.galvalio.ZUtils.commands.warning;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import me.galvalio.ZUtils.main;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class warnings implements CommandExecutor {

    private String prefix2;
    private String admin = "zutils.admin";
    private String wstar = "zutils.zwarn.*";
    /**
     * The same tag the other warning commands put on their console lines.
     */
    private String find = "[ZWarnFindMe] ";
    /**
     * Unlike the remove command, the node here is fixed and not chosen from config.
     */
    private String permission = "zutils.zwarn.givewarning";
    private main plugin;

    public warnings(main plugin) {
        this.prefix2 = main.getPrefix2();
        this.plugin = plugin;


    }

    /**
     * Bukkit deprecates looking up offline players by name; the suppression covers those calls
     * below.
     */
    @SuppressWarnings("deprecation")
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {

        if (!plugin.getConfig().getBoolean("ZWarn")) {
            commandSender.sendMessage(prefix2 + "This module has not been enabled.. Enable it in the config to use it!");
            return true;
        }

        // The permission check comes before any argument handling, so unpermitted senders only see
        // the denial.
        if (!commandSender.hasPermission(permission) && !commandSender.hasPermission(admin) && !commandSender.hasPermission(wstar)) {
            commandSender.sendMessage(prefix2 + "§c§l (!) You do not have permission to do that!");
            commandSender.sendMessage(prefix2 + "§c§l (!) Permission node missing: §4" + permission);
            return true;
        }

        if(args.length == 0) {
            commandSender.sendMessage(prefix2 + "Oops! You have too few arguments!");
            commandSender.sendMessage(prefix2+ "Correct usage: /warn <player> <reason>");
            return true;
        }
        
        // A single argument never stores anything. It rejects staff or self targets and otherwise
        // asks for a reason.
        if(args.length == 1) {
        	Player target = Bukkit.getServer().getPlayer(args[0]);
        	OfflinePlayer offP = Bukkit.getOfflinePlayer(args[0]);
        	if(target != null) {
            	// Staff status can only be checked for online targets, because permissions are
            	// read from the Player object.
            	if(target.hasPermission(permission) || target.hasPermission(admin) || target.hasPermission(wstar)) {
                    commandSender.sendMessage(prefix2 + "You cannot warn another staff member!");
                    return true;
            	}
            	if(target == commandSender) {
                    commandSender.sendMessage(prefix2 + "You cannot warn yourself!");
                    return true;
            	}
        	}
        	
        	if(offP == null) {
        		commandSender.sendMessage(prefix2 + "That player has never joined the server!");
        		return true;
        	} else if(offP != null) {
        		commandSender.sendMessage(prefix2 + "Please give a valid reason for warning " + offP.getName());
        		return true;
        	} else if(offP == commandSender) {
        		commandSender.sendMessage(prefix2 + "You cannot warn yourself!");
                return true;
        	}
        }

        if(args.length >= 2) {
        	Player target = Bukkit.getServer().getPlayer(args[0]);
        	// A reference comparison: it matches only when the sender is the online player that
        	// was looked up.
        	if(target == commandSender) {
                commandSender.sendMessage(prefix2 + "You cannot warn yourself!");
                return true;
        	}
       
        	if (target != null) {
        		if (target.hasPermission(permission) || target.hasPermission(admin) || target.hasPermission(wstar)) {
                    commandSender.sendMessage(prefix2 + "You cannot warn another staff member!");
                    return true;
        		}
        	}
        	
        	// The target is not online, so the warning is stored under the offline player's UUID.
        	if(target == null) {
        		OfflinePlayer offP = Bukkit.getOfflinePlayer(args[0]);
        		if(!offP.hasPlayedBefore()) {
        			commandSender.sendMessage(prefix2 + "That player has never joined the server!");
        			return true;
        		} else if(offP != null) {
        			StringBuilder reason = new StringBuilder();
        			// Joins every word after the name with a trailing space, so "spam chat"
        			// becomes "spam chat ". Stored text and sender replies are trimmed, while
        			// console and staff lines use the untrimmed text.
        			for (int i = 1; i < args.length; ++i) {
        				reason.append(args[i] + " ");
        			}
        			// Creates the path when it is missing. The set call below then replaces it
        			// with the list.
        			if (main.getInstance().getWarnings().get("Warnings." + offP.getUniqueId().toString()) == null) {
        				main.getInstance().getWarnings().createSection("Warnings." + offP.getUniqueId().toString());
        			}
        			List<String> csl = main.getInstance().getWarnings().getStringList("Warnings." + offP.getUniqueId().toString());
        			// Appends at the end of the list. The date uses MM/dd/yyyy in the server's
        			// default time zone.
        			csl.add("§3" + reason.toString().trim() + " §8By: §3" + commandSender.getName().trim() + " §8@§3 " + new SimpleDateFormat("MM/dd/yyyy").format(new Date()));
        			main.getInstance().getWarnings().set("Warnings." + offP.getUniqueId().toString(), csl);
        			main.getInstance().saveWarnings();
        			commandSender.sendMessage(prefix2 + "Warned " + offP.getName()  + " successfully for: " + reason.toString().trim());
        			Bukkit.getConsoleSender().sendMessage(find + commandSender.getName() + " has warned " + offP.getName() + " for §3" + reason.toString());
        			
        			for(Player staff : Bukkit.getOnlinePlayers()) {
        				if(staff.hasPermission(permission) || staff.hasPermission(admin) || staff.hasPermission(wstar)) {
        					if(commandSender != staff) {
        						staff.sendMessage(prefix2 + "§l" + commandSender.getName() + "§r§7 has warned " + offP.getName() + " for: §3" + reason.toString());
        					}
        				}
        			}
        		}
        		return true;
        	}

        	if(target != null) {
        		if(target != commandSender) {
        			StringBuilder reason = new StringBuilder();
        			
        			for (int i = 1; i < args.length; ++i) {
        				reason.append(args[i] + " ");
        			}
        			        			
        			if (main.getInstance().getWarnings().get("Warnings." + target.getUniqueId().toString()) == null) {
        				main.getInstance().getWarnings().createSection("Warnings." + target.getUniqueId().toString());
        			}
        			
        			List<String> csl = main.getInstance().getWarnings().getStringList("Warnings." + target.getUniqueId().toString());
        			csl.add("§3" + reason.toString().trim() + " §8By: §3" + commandSender.getName().trim() + " §8@§3 " + new SimpleDateFormat("MM/dd/yyyy").format(new Date()));
        			main.getInstance().getWarnings().set("Warnings." + target.getUniqueId().toString(), csl);
        			main.getInstance().saveWarnings();
        			
        			commandSender.sendMessage(prefix2 + "Warned " + target.getName()  + " successfully for: " + reason.toString().trim());
        			Bukkit.getConsoleSender().sendMessage(find + commandSender.getName() + " has warned " + target.getName() + " for §3" + reason.toString());

        			target.sendMessage("");
        			target.sendMessage("");
        			target.sendMessage("");
        			target.sendMessage("§4§l(!)§r§7 You have been warned by §l" + commandSender.getName() + "§r§7 for:§3 " + reason.toString().trim());
        			target.sendMessage("§cPlease comply with the rules!");
        			target.sendMessage("");
        			// Plays both sounds at the target's own location with volume 3 and different
        			// pitches.
        			target.playSound(target.getLocation(), Sound.ENTITY_GHAST_SCREAM, 3, 0.5f);
        			target.playSound(target.getLocation(), Sound.BLOCK_ANVIL_PLACE, 3, 1.0f);
        			
        			for(Player staff : Bukkit.getOnlinePlayers()) {
        				if(staff.hasPermission(permission) || staff.hasPermission(admin) || staff.hasPermission(wstar)) {
        					if(commandSender != staff) {
        						staff.sendMessage(prefix2 + "§l" + commandSender.getName() + "§r§7 has warned " + target.getName() + " for: §3" + reason.toString());
        					}
        				}
        			}
        			// Config options
        			if(plugin.getConfig().getBoolean("autokick-user")) {
        				// csl already includes the new entry, so a limit of 3 kicks the player on
        				// their third warning. If the key is missing, the limit defaults to 0, and
        				// any warning kicks once autokick is on.
        				if(csl.size() >= plugin.getConfig().getInt("autokick-warning-limit", 0)) {
        					target.kickPlayer("§7Please obey the rules!" + " You were warned for §3'" + reason.toString().trim() + "'§7 and have §3" + csl.size() + "§7 warnings!");

        				}
        			}
        			// Config options
        		}
        		
        	}
        }
        return true;
    }
}
