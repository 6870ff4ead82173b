/*
 * Handles the ZUtils command in three ways. With no arguments it prints the version and a
 * clickable link to help. With the single argument help it lists only the commands whose module is
 * enabled in the config and that the sender may use. With reload, an admin reloads the config and
 * the warnings. The warning permission nodes are chosen again on every call from the
 * merge-zwarn-permissions setting and stored in fields, so those fields hold the values from the
 * latest call.
 */
package me.galvalio.ZUtils.commands.baseCommand;

import me.galvalio.ZUtils.main;

import mkremins.fanciful.FancyMessage;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class baseCommand implements CommandExecutor {

    private String admin = "zutils.admin";
    private String wstar = "zutils.zwarn.*";
    /**
     * Set at the start of each onCommand call and used only by the warning entries of the help
     * list.
     */
    private String permission;
    private String permission2;
    private main plugin;
    private String prefix;


    public baseCommand(main plugin) {
        this.prefix = main.getPrefix();
        this.plugin = plugin;
    }

    @Override
   public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
       // When merged, both nodes become givewarning, so anyone who may give warnings also sees the
       // other-player getwarnings entry and the removewarning entry.
       if (plugin.getConfig().getBoolean("merge-zwarn-permissions")) {
           permission = "zutils.zwarn.givewarning";
           permission2 = "zutils.zwarn.givewarning";
       } else {
           permission = "zutils.zwarn.getwarnings";
           permission2 = "zutils.zwarn.removewarning";
       }
       if (command.getLabel().equalsIgnoreCase("ZUtils")) {
           if (args.length == 0) {
               sender.sendMessage(" \n ");
               sender.sendMessage("§6---===## " + prefix + "§6##===---");
               sender.sendMessage(" ");
               sender.sendMessage("§6 - You are running ZUtils version " + plugin.getDescription().getVersion());
               sender.sendMessage("§6 - Created by: Kestrel");
               // Clicking the /ZUtils help part runs that command at once, while the tooltip tells
               // the player so.
               new FancyMessage("§6 - Do ").then("§b/ZUtils help").tooltip("§aClick to execute!").command("/Zutils help").then("§6 to get a list of commands").send(sender);
               return true;
           } else if (args.length == 1 && args[0].equalsIgnoreCase("help")) {

                sender.sendMessage(" \n ");
                sender.sendMessage("§6---===## " + prefix + "§6##===---");
                sender.sendMessage(" ");
                sender.sendMessage("§6 - §c[] §6Optional argument");
                sender.sendMessage("§6 - §c<> §6Required argument");
                sender.sendMessage(" ");
                if ((plugin.getConfig().getBoolean("Damage")) && (sender.hasPermission("zutils.dodamage") || sender.hasPermission(admin))) {
                    // suggest only fills the chat box instead of running the command, because the
                    // player still has to type a name.
                    new FancyMessage("§6 - ").then("§b/damage <player> [amount]").tooltip("§aClick to put in chat!").suggest("/damage ").send(sender);
                    sender.sendMessage("§6   • Deals damage to a player!");
                }
                // An admin sees the getping entries even when the Getping module is off.
                if (plugin.getConfig().getBoolean("Getping") || sender.hasPermission(admin)) {
                    // Players who may check others get the form that takes a name. Admins always
                    // take this branch, so the else-if below is reached only through
                    // zutils.doping.
                    if (sender.hasPermission("zutils.doping.other") || sender.hasPermission(admin)) {
                        new FancyMessage("§6 - ").then("§b/getping [player]").suggest("/getping ").tooltip("§aClick to put in chat!").send(sender);
                        sender.sendMessage("§6   • Shows the ping of a player!");
                    } else if (sender.hasPermission("zutils.doping") || sender.hasPermission(admin)) {
                        new FancyMessage("§6 - ").then("§b/getping").command("/getping").tooltip("§aClick to execute!").send(sender);
                        sender.sendMessage("§6   • Shows your ping!");
                    }
                }
                // Each warning entry also accepts the admin node or the zwarn wildcard in place of
                // its own node.
                if (plugin.getConfig().getBoolean("ZWarn")) {
                    if (sender.hasPermission(permission) || sender.hasPermission(admin) || sender.hasPermission(wstar)) {
                        new FancyMessage("§6 - ").then("§b/warn <player> <reason>").tooltip("§aClick to put in chat!").suggest("/warn ").send(sender);
                        sender.sendMessage("§6   • Gives a player a warning!");
                        new FancyMessage("§6 - ").then("§b/getwarnings <player>").tooltip("§aClick to put in chat!").suggest("/getwarnings ").send(sender);
                        sender.sendMessage("§6   • Shows the current warnings of a player!");
                    }
                    // Shown unless the sender holds all three of permission, admin and the
                    // wildcard. For example, an admin without the wildcard node still sees this
                    // entry.
                    if (!sender.hasPermission(permission) || !sender.hasPermission(admin) || !sender.hasPermission(wstar)) {
                        new FancyMessage("§6 - ").then("§b/getwarnings").tooltip("§aClick to execute!").command("/getwarnings").send(sender);
                        sender.sendMessage("§6   • Shows your current warnings!");
                    }
                    if (sender.hasPermission("zutils.zwarn.clearwarningsall") || sender.hasPermission(admin) || sender.hasPermission(wstar)) {
                        // Only a tooltip is attached, with no command or suggestion, so clicking
                        // does nothing.
                        new FancyMessage("§6 - ").then("§b/clearallwarnings <player || allwarningslogged>").tooltip("§cSorry, this command is not clickable!").send(sender);
                        sender.sendMessage("§6   • Clears every warnings for a player or everyone!");
                    }
                    if (sender.hasPermission(permission2) || sender.hasPermission(admin) || sender.hasPermission(wstar)) {
                        new FancyMessage("§6 - ").then("§b/removewarning <player>").tooltip("§aClick to put in chat!").suggest("/removewarning ").send(sender);
                        sender.sendMessage("§6   • Removes a single warnings from a player!");
                    }
                }

                if ((plugin.getConfig().getBoolean("ChatClear")) && (sender.hasPermission(admin) || sender.hasPermission("zutils.clearchat.clear"))) {
                    new FancyMessage("§6 - ").then("§b/clearchat").command("/clearchat").tooltip("§aClick to execute!").send(sender);
                    sender.sendMessage("§6   • Clears the chat!");
                }
                // Unlike the other entries, this one has no admin alternative and needs
                // zutils.preventplace itself.
                if (plugin.getConfig().getBoolean("preventplace") && sender.hasPermission("zutils.preventplace")) {
                    new FancyMessage("§6 - ").then("§b/preventplace deny <player> [world]").tooltip("§aClick to put in chat!").suggest("/preventplace deny ").send(sender);
                    sender.sendMessage("§6   • Prevents a player from placing and breaking blocks!");
                    new FancyMessage("§6 - ").then("§b/preventplace allow <player> [world]").tooltip("§aClick to put in chat!").suggest("/preventplace allow ").send(sender);
                    sender.sendMessage("§6   • Allows a player to place and break blocks!");
                }
                sender.sendMessage("");
                sender.sendMessage("§3Scroll up in chat for more commands!");
                return true;
            } else if (args[0].equalsIgnoreCase("reload") && sender.hasPermission(admin)) {
                plugin.reloadConfig();
                main.getInstance().reloadWarnings();
                sender.sendMessage(prefix + "Successfully reloaded all configuration files!");
            }
        }
        // Always returns true, so Bukkit never prints the command's usage text.
        return true;
   }
}
