/*
 * Runs the damage command when the Damage module is enabled. A player holding zutils.dodamage
 * damages an online target by 1 with one argument, or by a given whole number with two arguments.
 * Console senders are refused before the permission check. Zero or more than two arguments produce
 * a usage message, and every path returns true.
 */
package me.galvalio.ZUtils.commands.damage;

import me.galvalio.ZUtils.main;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class damage implements CommandExecutor {

    private String prefix;
    private main plugin;

    public damage(main plugin) {
        this.prefix = main.getPrefix();
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {
        if (plugin.getConfig().getBoolean("Damage") == true) {
            // Checked before the label and permission, so console always gets this reply while the
            // module is on.
            if (!(commandSender instanceof Player)) {
                commandSender.sendMessage(prefix + "Sorry, you must be a player to perform that command!");
                return true;
            }
            Player player = (Player) commandSender;
            // Any other label skips straight to the return at the end with no message.
            if (command.getLabel().equalsIgnoreCase("damage")) {
                if (player.hasPermission("zutils.dodamage")) {
                    if (args.length == 0) {
                        commandSender.sendMessage(prefix + "Oops! You have too few arguments!");
                        commandSender.sendMessage(prefix + "Correct usage: /damage <player> <amount>");
                        return true;
                    }

                    if (args.length > 2) {
                        commandSender.sendMessage(prefix + "Oops! You have too many arguments!");
                        commandSender.sendMessage(prefix + "Correct usage: /damage <player> <amount>");
                        return true;
                    }

                    if (args.length == 1) {

                        // The player is looked up twice, once for this null check and again below
                        // to get the target.
                        if (player.getServer().getPlayer(args[0]) == null) {
                            commandSender.sendMessage(prefix + "That player is not online!");
                            return true;
                        }

                        Player targetPlayer = player.getServer().getPlayer(args[0]);
                        targetPlayer.damage(1.0D);
                        // Echoes the name as typed rather than the resolved player's name.
                        commandSender.sendMessage(prefix + "You dealt 1 damage to " + args[0]);
                        return true;

                    }

                    if (args.length == 2) {
                        if (player.getServer().getPlayer(args[0]) == null) {
                            commandSender.sendMessage(prefix + "That player is not online!");
                            return true;
                        }
                        Player targetPlayer = player.getServer().getPlayer(args[0]);

                        int amount;


                        try {
                            // Decimals such as 2.5 and values outside the int range both throw
                            // here and get the not-a-number reply.
                            amount = Integer.parseInt(args[1]);
                        } catch (NumberFormatException e) {
                            player.sendMessage(prefix + "Sorry, that's not a number!");
                            return true;
                        }
                        // The int is widened to a double for damage, so 3 becomes 3.0.
                        targetPlayer.damage(amount);
                        // Reports args[1] exactly as typed, for example "03" stays "03" in the
                        // message.
                        commandSender.sendMessage(prefix + "You dealt " + args[1] + " damage to " + args[0]);
                        return true;
                    }
                } else {
                    commandSender.sendMessage(prefix + "§c§l (!) You do not have permission to do that!");
                    commandSender.sendMessage(prefix + "§c§l (!) Permission node missing: §4zutils.dodamage");
                }
                // Reached after the permission denial, and also by any branch that did not return
                // on its own.
                return true;
            }
            return true;
        } else {
            commandSender.sendMessage(prefix + "This module has not been enabled.. Enable it in the config file to use it!");
            return true;
        }
    }
}
