// Stand-in for the Bukkit API's Server: the members that the plug-in and Bukkit's statics call.
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
    PluginManager getPluginManager();

    BukkitScheduler getScheduler();

    /** An online player whose name is the given one, or else begins with it; null if none. */
    Player getPlayer(String name);

    OfflinePlayer getOfflinePlayer(String name);

    Collection<? extends Player> getOnlinePlayers();

    CommandSender getConsoleSender();

    /** Sends the message to every online player and the console; returns how many players got it. */
    int broadcastMessage(String message);

    World getWorld(String name);
}
