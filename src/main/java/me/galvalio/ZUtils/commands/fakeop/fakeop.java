/*
 * Handles /fakeop by sending the named online player a chat line, with a hover tooltip, that looks
 * like an op announcement. It first needs an argument, an online target, the fakeop config flag,
 * the fakeop label and the zutils.fakeop permission. The sender then gets a confirmation whose
 * tooltip shows what the target saw.
 */
package me.galvalio.ZUtils.commands.fakeop;

import me.galvalio.ZUtils.main;

import mkremins.fanciful.FancyMessage;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class fakeop implements CommandExecutor {
	
	private main plugin;
	private String prefix;
	
public fakeop(main plugin){
		
		this.plugin = plugin;
		// The prefix is read once, when the executor is built, so a prefix changed later is not
		// seen by this instance.
		this.prefix = main.getPrefix();
		
		
	}
	
	public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {

		if(args.length == 0){
			
			commandSender.sendMessage(prefix + "Oops! You have too few arguments!");
			commandSender.sendMessage(prefix + "Correct usage: /fakeop <player>");
			return true;
			
		}
		
		Player target = Bukkit.getPlayer(args[0]);
		
		if(target == null){
			
			commandSender.sendMessage(prefix + "That player is not online!" );
			return true;
			
		}
		
		// The config flag is checked only after the argument and online checks, so a disabled
		// module still answers with the usage or offline messages.
		if(plugin.getConfig().getBoolean("fakeop")){
		
        if(command.getLabel().equalsIgnoreCase("fakeop")){

            if(commandSender.hasPermission("zutils.fakeop")){
            	
            	// A console sender is shown as Server with the resolved player name, while a
            	// player sender appears by name with the argument exactly as typed.
            	if(!(commandSender instanceof Player)) {
            		
            		new FancyMessage("§r§7§o[Server: Opped " + target.getName() + "]").tooltip("§7Lol JK").send(target);
            		
            	}else{
            	
                new FancyMessage("§r§7§o[" + commandSender.getName() + ": Opped " + args[0] + "]").tooltip("§7Lol JK").send(target);
                
            	}
            
            
            new FancyMessage("§r§7§o[" + commandSender.getName() + ": FakeOpped "  + target.getName() + "]").tooltip("The receiver sees: \n§r§7§o[" + commandSender.getName() + ": Opped " + args[0] + "]").send(commandSender);
            
            }
            
            }
            
            return true;
            
		}else{
            	
            		commandSender.sendMessage(prefix + "This module has not been enabled.. Enable it in the config file to use it!");
            	
		}
		
		return true;
	}

}
