/*
 * Wipes a player's stored warnings when a sender with the matching permission issues /ban or
 * /tempban, provided the ZWarn config flag is on. The command handler splits the raw command,
 * matches its first word against the Bans table and resolves the second word to an online or
 * offline player. It then replaces that player's Warnings.<uuid> list with an empty one and saves
 * the warnings file. The event is not cancelled, so the ban command itself still runs.
 */
package me.galvalio.ZUtils.commands.warning.listener;

import java.util.List;

import me.galvalio.ZUtils.main;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class RemoveOnBan implements Listener {

    private String prefix2;
    private main plugin;

    public RemoveOnBan(main plugin){
        Bukkit.getServer().getPluginManager().registerEvents(this, plugin);
        this.prefix2 = main.getPrefix2();
        this.plugin = plugin;
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onBan(PlayerCommandPreprocessEvent event){
        if (!plugin.getConfig().getBoolean("ZWarn")) {
            return;
        }
        // Splits on single spaces: "/ban Steve spamming" gives ["/ban", "Steve", "spamming"], so
        // parts[1] is the target name; a bare "/ban" has length 1 and is ignored below.
        String[] parts = event.getMessage().split(" ");
        Player sender = event.getPlayer();
        if (parts.length < 2){
            return;
        }
        // Null when no online player matches the name, which sends both branches below to the
        // offline lookup by name.
        Player player = Bukkit.getServer().getPlayer(parts[1]);
        if(Bans.ESSENTIALS_BAN.command.equalsIgnoreCase(parts[0])) {
        	if(sender.hasPermission(Bans.ESSENTIALS_BAN.permission)) {
        		if(player == null){
                    OfflinePlayer offP = Bukkit.getOfflinePlayer(parts[1]);
                    List<String> clear2 = main.getInstance().getWarnings().getStringList("Warnings." + offP.getUniqueId());
                    // The entry is kept as an empty list rather than removed, so later reads of
                    // this key, such as the join greeting, see a count of zero.
                    clear2.clear();
                    main.getInstance().getWarnings().set("Warnings." + offP.getUniqueId(), clear2);
                    main.getInstance().saveWarnings();
		    		} else {
		    			List<String> clear2 = main.getInstance().getWarnings().getStringList("Warnings." + player.getUniqueId());
                    clear2.clear();
                    main.getInstance().getWarnings().set("Warnings." + player.getUniqueId(), clear2);
                    main.getInstance().saveWarnings();
		    		}
			    	
        	}
        }else if(Bans.ESSENTIALS_TEMPBAN.command.equalsIgnoreCase(parts[0])) {
        	if(sender.hasPermission(Bans.ESSENTIALS_TEMPBAN.permission)) {
        		if(player == null){
                    OfflinePlayer offP = Bukkit.getOfflinePlayer(parts[1]);
                    List<String> clear2 = main.getInstance().getWarnings().getStringList("Warnings." + offP.getUniqueId());
                    clear2.clear();
                    main.getInstance().getWarnings().set("Warnings." + offP.getUniqueId(), clear2);
                    main.getInstance().saveWarnings();
		    		} else {
		    			List<String> clear2 = main.getInstance().getWarnings().getStringList("Warnings." + player.getUniqueId());
                    clear2.clear();
                    main.getInstance().getWarnings().set("Warnings." + player.getUniqueId(), clear2);
                    main.getInstance().saveWarnings();
		    		}
			    	
        	}
        }
    }
    
    /**
     * Pairs each handled command with the permission its sender needs; the command match against
     * the typed word ignores case.
     */
    private static enum Bans {
    	ESSENTIALS_BAN("/ban", "essentials.ban"),
    	ESSENTIALS_TEMPBAN("/tempban", "essentials.tempban");
    	
    	public final String command;
    	public final String permission;
    	
    	private Bans(String command, String permission) {
    		this.command = command;
    		this.permission = permission;
    	}
    }
}
