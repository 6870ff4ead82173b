/*
 * Handles /getping when the Getping config flag is on and the sender has zutils.doping. With no
 * argument it reports the sender's own latency, for players only; with one argument it reports
 * another online player's latency, which needs zutils.doping.other. Latency is read from the ping
 * field of the server's internal player handle, reached through CraftPlayer. The method always
 * returns true, so Bukkit never prints the command's usage text.
 */
package me.galvalio.ZUtils.commands.ping;

import me.galvalio.ZUtils.main;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class ping implements CommandExecutor{
	
	private String prefix;
	private main plugin;
	
	public ping(main plugin){
		
		this.prefix = main.getPrefix(); 
		this.plugin = plugin;
		
	}
	
	
	@Override
	public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {
		
		// This matches the registered command name rather than the alias typed, so aliases of
		// getping also reach this body, and any other command name simply returns true with no
		// reply.
		if(command.getName().equalsIgnoreCase("getping")){
			
			if(plugin.getConfig().getBoolean("Getping")){
				
		
		if(commandSender.hasPermission("zutils.doping")){
		
		if(args.length == 0 && commandSender instanceof Player){
			
			Player player = (Player) commandSender;
			// The cast depends on the CraftBukkit implementation, and the value is the latency
			// that the server-side player object holds, reported in ms.
			int ping = ((CraftPlayer) player).getHandle().ping;
			player.sendMessage(prefix + "Your ping is " + ping + " ms");
		
		}else if(args.length == 0 && !(commandSender instanceof Player)){
			commandSender.sendMessage(prefix + "You must be a player to see your own ping!");
		
		}else if(args.length >= 2){
			
			commandSender.sendMessage(prefix + "Oops! You have too many arguments!");
			commandSender.sendMessage(prefix + "Correct usage: /ping <player>");
			
		}else{
			
		// This branch is reached only with exactly one argument, since zero and two or more
		// arguments are handled above.
		Player p = Bukkit.getServer().getPlayer(args[0]);
		
		
		if(args.length == 1 && commandSender.hasPermission("zutils.doping.other") && p == null){
			
			
			commandSender.sendMessage(prefix + "That player is not online!");
			
			
		}else if(args.length == 1 && commandSender.hasPermission("zutils.doping.other")){
			
				if(p.getServer().getPlayer(args[0]) != null){
					
					Player targetPlayer = p.getServer().getPlayer(args[0]);
					int ping2 = ((CraftPlayer) targetPlayer).getHandle().ping;
					commandSender.sendMessage(prefix + p.getName() + "'s ping is " + ping2 + " ms");
					
				}
		
		}else if(args.length == 1 && !commandSender.hasPermission("zutils.doping.other")){
			
			commandSender.sendMessage(prefix + "§c§l (!) You do not have permission to do that!");
			commandSender.sendMessage(prefix + "§c§l (!) Permission node missing: §4zutils.doping.other");
			
			}
		
		}
			
		}else{
			commandSender.sendMessage(prefix + "§c§l (!) You do not have permission to do that!");
			commandSender.sendMessage(prefix + "§c§l (!) Permission node missing: §4zutils.doping");
		}
		
		}else{
			
			commandSender.sendMessage(prefix + "This module has not been enabled.. Enable it in the config to use it!");
			
			
			
		}
			}
		
		
		return true;
	}

	
	
	
	
	
}
