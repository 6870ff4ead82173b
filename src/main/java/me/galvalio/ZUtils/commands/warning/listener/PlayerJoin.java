/*
 * Greets each joining player with a count of their stored warnings when the ZWarn config flag is
 * on. The join handler schedules a delayed task that reads the list under Warnings.<uuid> from the
 * plugin's warnings file, then sends either the count with a clickable link that runs
 * /getwarnings, or a no-warnings line.
 */
package me.galvalio.ZUtils.commands.warning.listener;

import java.util.List;

import me.galvalio.ZUtils.main;

import mkremins.fanciful.FancyMessage;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.scheduler.BukkitScheduler;

public class PlayerJoin implements Listener {

    private String prefix2;
    private main plugin;
    private String admin = "zutils.admin";
    private String wstar = "zutils.zwarn.*";

    /**
     * Registers itself as a listener here, so creating an instance is enough to activate it; the
     * prefix is read once and reused for every message.
     */
    public PlayerJoin(main plugin) {
        this.prefix2 = main.getPrefix2();
        Bukkit.getServer().getPluginManager().registerEvents(this, plugin);
        this.plugin = plugin;
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void onJoin(PlayerJoinEvent event){
        if (!plugin.getConfig().getBoolean("ZWarn")) {
            return;
        }
        final Player player = event.getPlayer();
        // Messages are sent unless the player holds all three permissions, since any single
        // missing permission makes this condition true.
        if (!player.hasPermission("zutils.zwarn.givewarning") || !player.hasPermission(admin)
                || !player.hasPermission(wstar)) {
            BukkitScheduler scheduler = Bukkit.getServer().getScheduler();
            // Runs 10 ticks after the join, on the server thread; the list size is the warning
            // count, so three stored entries give "You have 3 warnings!".
            scheduler.scheduleSyncDelayedTask(plugin, new Runnable() {
                public void run() {
                    List<String> cfs = main.getInstance().getWarnings().getStringList("Warnings." + player.getUniqueId());
                    int nOfLines = cfs.size();
                    if (nOfLines >= 1) {
                        player.sendMessage(prefix2 + "You have \u00A73\u00A7l" + nOfLines + "\u00A7r\u00A77 warnings!");
                        new FancyMessage(prefix2 + "You can ")
                                .then("\u00A79[Click here]").tooltip("\u00A7aClick here to view your warnings!").command("/getwarnings")
                                .then("\u00A77 to view your warnings!")
                                .send(player);
                    } else {
                        player.sendMessage(prefix2 + "You have no warnings! Congrats!");
                    }
                }
            }, 10L);
        }
    }
}
