/*
 * Cancels block breaking and placing for a player whose UUID appears in the list that getPrevFile
 * returns under the name of the player's current world, provided the preventplace setting is on
 * and the player lacks the bypass permission. Both handlers run the same check, so one list
 * controls breaking and placing together.
 */
package me.galvalio.ZUtils.commands.BlockPrevention.listener;

import me.galvalio.ZUtils.main;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;

public class preventListener implements Listener {

    private main plugin;
    private String prefix = main.getPrefix();

    public preventListener() {
    }

    @EventHandler
    public void onBreak(BlockBreakEvent e) {
        // The world name is the key into the list, so a player is blocked only in worlds whose
        // entry holds their UUID.
        String worldfile = e.getPlayer().getWorld().getName();
        if (main.getInstance().getConfig().getBoolean("preventplace")) {
            // Entries are matched as UUID strings, so a player name stored in the list never
            // matches.
            if (main.getInstance().getPrevFile().getStringList(worldfile).contains(e.getPlayer().getUniqueId().toString())) {
                if (!(e.getPlayer().hasPermission("zutils.preventplace.bypass"))) {
                    e.getPlayer().sendMessage("§cYou have been denied permission to build");
                    e.setCancelled(true);
                }
            }
        } else {
            return;
        }

    }

    @EventHandler
    public void onPlace(BlockPlaceEvent e) {
        String worldfile = e.getPlayer().getWorld().getName();
        if (main.getInstance().getConfig().getBoolean("preventplace")) {
            // Same check as onBreak, so the same players are blocked from placing.
            if (main.getInstance().getPrevFile().getStringList(worldfile).contains(e.getPlayer().getUniqueId().toString())) {
                if (!(e.getPlayer().hasPermission("zutils.preventplace.bypass"))) {
                    e.getPlayer().sendMessage("§cYou have been denied permission to build");
                    e.setCancelled(true);
                }
            }
        } else {
            return;
        }

    }

}
