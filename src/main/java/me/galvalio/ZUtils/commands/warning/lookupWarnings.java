/*
 * Handles /getwarnings when the ZWarn config flag is on, reading each player's warning reasons as
 * a string list stored under Warnings.<uuid> in the plugin's warnings configuration. Senders
 * without the lookup permission, the admin node or the wildcard node are shown their own reasons.
 * Permitted senders name a player: one argument gives a count for an online player or a previously
 * joined offline player, and -r as a second argument lists the reasons.
 */
package me.galvalio.ZUtils.commands.warning;

import java.util.List;

import me.galvalio.ZUtils.main;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class lookupWarnings implements CommandExecutor{
	
	private String prefix2;
	private main plugin;
	/**
	 * This is shared across calls: it is reassigned from the first argument on each permitted
	 * lookup that has one, and the -r branch reads it again.
	 */
	private Player target;
	private warnings list;
	/**
	 * It is set on every call from the merge-zwarn-permissions flag, so merged setups reuse the
	 * givewarning node for lookups.
	 */
	private String permission;
	private String admin = "zutils.admin";
	private String wstar = "zutils.zwarn.*";
	
	public lookupWarnings(main plugin){
		
		this.prefix2 = main.getPrefix2();
		this.plugin = plugin;
		
	}

	
	@Override
	public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {
		
		if(plugin.getConfig().getBoolean("ZWarn")){
			
			if(plugin.getConfig().getBoolean("merge-zwarn-permissions")){
				permission = "zutils.zwarn.givewarning";
			}else{
				permission = "zutils.zwarn.getwarnings";
			}
			
			// A sender holding any one of the three nodes skips this branch, and everyone else
			// gets the self lookup whatever arguments they passed.
			if(!commandSender.hasPermission(permission) && !commandSender.hasPermission(admin) && !commandSender.hasPermission(wstar)){
				
				// Without lookup permission the sender only sees their own warnings
				Player sender = (Player) commandSender;
				
				commandSender.sendMessage(prefix2 + "<!> Performing lookup for you..");
				
				// getStringList returns an empty list when the path is absent, so a player with no
				// entry falls into the zero-count reply.
				List<String> cfs = main.getInstance().getWarnings().getStringList("Warnings." + sender.getUniqueId());
				
				int nOfLines = cfs.size();

				
				if (nOfLines == 0){
					
					commandSender.sendMessage(prefix2 + "You have no warnings! Congrats!");
					return true;
					
				}
				
				commandSender.sendMessage("");

				
		        for(String str : cfs){
						
						commandSender.sendMessage("§8Reason: " + str);
						
					}
		        
		        commandSender.sendMessage("");

				commandSender.sendMessage(prefix2 + "End of warnings!");
				
			}else if(command.getLabel().equalsIgnoreCase("getwarnings")){
			
			
			// Without a name the sender gets usage help and nothing is looked up.
			if(args.length == 0){
				
				if(commandSender.hasPermission(permission) || commandSender.hasPermission(admin) || commandSender.hasPermission(wstar)){
					
					commandSender.sendMessage(prefix2 + "Oops! You have too few arguments!");
					commandSender.sendMessage(prefix2 + "Correct usage: /getwarnings <player>");
					
				}
				
				return true;
				
			}

			// This resolves the name to an online player or null, and null sends the flow into the
			// offline branches below.
			target = Bukkit.getServer().getPlayer(args[0]);

			
			if(args.length == 1){
			
			if(target != null){
				
				commandSender.sendMessage(prefix2 + "<!> Performing lookup for user: §l" + target.getName()  + "§r§7..");
				
				List<String> cfs = main.getInstance().getWarnings().getStringList("Warnings." + target.getUniqueId());
				
				int nOfLines = cfs.size();

				
				if (nOfLines == 0){
					
					commandSender.sendMessage(prefix2 + target.getName() + " has no warnings!");
					return true;
					
				}
				
				commandSender.sendMessage(prefix2 + target.getName() + " has §3§l" + nOfLines + "§r§7 warnings!");
				
				// One-argument lookups show only the count and point to the -r form for the
				// reasons.
				commandSender.sendMessage(prefix2 + "To see reasons, type §3/" + command.getLabel() + " " + args[0] + " -r");
				return true;
				
			}else if(target == null){
				
				// getOfflinePlayer always yields an object, so hasPlayedBefore is what separates
				// real past players from names that never joined.
				OfflinePlayer offP = Bukkit.getOfflinePlayer(args[0]);
				
				// Example: a name that joined before and is not banned lands here, while a banned
				// one goes to the branch below, which adds a banned notice before the same count.
				if(offP.hasPlayedBefore() && !offP.isBanned()){
				
				
				commandSender.sendMessage(prefix2 + "<!> Performing lookup for user: §l" + offP.getName()  + "§r§7..");
				
				List<String> cfs = main.getInstance().getWarnings().getStringList("Warnings." + offP.getUniqueId());
				
				int nOfLines = cfs.size();

				
				if (nOfLines == 0){
					
					commandSender.sendMessage(prefix2 + offP.getName() + " has no warnings!");
					return true;
					
				}
				commandSender.sendMessage(prefix2 + offP.getName() + " has §3§l" + nOfLines + "§r§7 warnings!");
				
				commandSender.sendMessage(prefix2 + "To see reasons, type §3/" + command.getLabel() + " " + args[0] + " -r");
				return true;
				}else if(!offP.hasPlayedBefore()){
					
					commandSender.sendMessage(prefix2 + "That player has never joined the server!");
					return true;
					
				}else if(offP.isBanned()){
					
					commandSender.sendMessage(prefix2 + "§4§l(!) §r§7 This player is already banned!");

					commandSender.sendMessage("");
					commandSender.sendMessage(prefix2 + "<!> Performing lookup for user: §l" + offP.getName()  + "§r§7..");

					
					List<String> cfs = main.getInstance().getWarnings().getStringList("Warnings." + offP.getUniqueId());
					
					int nOfLines = cfs.size();

					
					if (nOfLines == 0){
						
						commandSender.sendMessage(prefix2 + offP.getName() + " has no warnings!");
						return true;
						
					}
					
					commandSender.sendMessage(prefix2 + offP.getName() + " has §3§l" + nOfLines + "§r§7 warnings!");
					
					commandSender.sendMessage(prefix2 + "To see reasons, type §3/" + command.getLabel() + " " + args[0] + " -r");
					return true;
					
				}else{
					
					commandSender.sendMessage(prefix2 + "That player has never joined the server!");
					return true;
					
				}
				
			}
			
			}
			
			if(args.length == 2){
						
				// -r lists the reasons, and any other second argument only gets the usage line.
				if(args[1].equalsIgnoreCase("-r")){
							
							// Offline names that joined before have their reasons numbered from 1;
							// for example, three entries print ID: 1, 2 and 3. Names that never
							// joined fall through to the never-joined message.
							if(target == null){
								
								OfflinePlayer offP1 = Bukkit.getOfflinePlayer(args[0]);
								
								if(offP1.hasPlayedBefore()){
									
									
								
								commandSender.sendMessage(prefix2 + "<!> Performing lookup for user: §l" + offP1.getName()  + "§r§7..");
								
								List<String> cfs = main.getInstance().getWarnings().getStringList("Warnings." + offP1.getUniqueId());
								
								int nOfLines = cfs.size();
								
								if (nOfLines == 0){
									
									commandSender.sendMessage(prefix2 + offP1.getName() + " has no warnings!");
									return true;
									
								}
								
								commandSender.sendMessage("");

								
								int i = 1;
								
						        for(String str : cfs){
										
										commandSender.sendMessage("§8ID: " + i + ". Reason: " + str);
										i++;
										
									}
						        
						        commandSender.sendMessage("");

								commandSender.sendMessage(prefix2 + "End of warnings for §l" + offP1.getName() + "§r§7! §3§l" + nOfLines + "§r§7 warnings were found!");
								return true;
								}
								
							}
							
							// Online players get their reasons unnumbered, followed by the total
							// count.
							if(target != null){
								
								commandSender.sendMessage(prefix2 + "<!> Performing lookup for user: §l" + target.getName()  + "§r§7..");
								
								List<String> cfs = main.getInstance().getWarnings().getStringList("Warnings." + target.getUniqueId());
								
								int nOfLines = cfs.size();

								
								if (nOfLines == 0){
									
									commandSender.sendMessage(prefix2 + target.getName() + " has no warnings!");
									return true;
									
								}
								
								commandSender.sendMessage("");

								
						        for(String str : cfs){
										
										commandSender.sendMessage("§8Reason: " + str);
										
									}
						        
						        commandSender.sendMessage("");

								commandSender.sendMessage(prefix2 + "End of warnings for §l" + target.getName() + "§r§7! §3§l" + nOfLines + "§r§7 warnings were found!");
								return true;
								
							}
							
							commandSender.sendMessage(prefix2 + "That player has never joined the server!");
							
						}else{
							
							commandSender.sendMessage(prefix2 + "Correct usage: /getwarnings <player> -r");
							
						}
				
				}else if(args.length >= 3){
							
							commandSender.sendMessage(prefix2 + "Oops! You have too many arguments!");
							commandSender.sendMessage(prefix2 + "Correct usage: /getwarnings <player>");
							
				}

			
		}
			
		}else{
			// This is shown whenever ZWarn is off, before any permission check.
			commandSender.sendMessage(prefix2 + "This module has not been enabled.. Enable it in the config to use it!");
		}
		
		return true;
	}

}
