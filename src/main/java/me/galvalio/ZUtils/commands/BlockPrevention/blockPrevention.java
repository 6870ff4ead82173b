/*
 * Handles the preventplace command, which adds a player's UUID to, or removes it from, a per-world
 * string list in the plugin's block-prevention YAML, keyed by world name. After the module flag in
 * the main config and two permission checks pass, args[0] picks deny or allow, args[1] names the
 * player and an optional args[2] names the world, either as a loaded world or as an alias under
 * "worlds" in the main config. With no world given, an online player's own world is used, and for
 * an offline player the sender's world. Each change is written back with set and then saved
 * through the plugin's savePrevFile, and an online player is told the result.
 */
package me.galvalio.ZUtils.commands.BlockPrevention;

import java.util.List;
import java.util.Map;

import me.galvalio.ZUtils.main;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class blockPrevention implements CommandExecutor {
    /**
     * Source of the main config (module flag, world aliases) and of the block-prevention file with
     * its save method.
     */
    private main plugin;
    /**
     * Read once in the constructor; this colour-coded tag starts the success messages and the
     * invalid-world notice.
     */
    private String prefix;

    public blockPrevention(main instance) {
        plugin = instance;
        // getPrefix is static, so the prefix comes from the main class and not from the instance
        // passed in.
        prefix = main.getPrefix();

    }

    /**
     * Every path returns true. Messages are the only feedback, and several refusals send none: a
     * missing permission, too few arguments, an unknown first argument, or more than three
     * arguments.
     */
    public boolean onCommand(CommandSender commandSender, Command command, String s, String[] args) {
        // The whole command is gated by the boolean preventplace in the main config. When it is
        // false or absent, the sender only gets the not-enabled message at the end.
        if (plugin.getConfig().getBoolean("preventplace")) {
            // Two separate permissions are required, zutils.blockplayer here and
            // zutils.preventplace below; lacking either ends the call silently.
            if (commandSender.hasPermission("zutils.blockplayer")) {
                if (command.getLabel().equalsIgnoreCase("preventplace")) {
                    if (commandSender.hasPermission("zutils.preventplace")) {

                        // At least an action and a player name are needed; "/preventplace deny"
                        // alone returns without any message.
                        if (args.length < 2) {
                            return true;
                        }

                        // An online player resolved by name. Null sends each branch below down the
                        // offline path, which looks the name up with getOfflinePlayer instead.
                        Player target = Bukkit.getPlayer(args[1]);

                        // The deny and allow blocks are tested one after the other, so a first
                        // argument matching neither falls through to the final return.
                        if (args[0].equalsIgnoreCase("deny")) {
                            // Two arguments mean no world was named. Three select a world in the
                            // block below, and any other count changes nothing.
                            if (args.length == 2) {
                                if (target == null) {
                                    // With no world named and the player offline, the key is the
                                    // sender's current world, so this path casts the sender to
                                    // Player and expects a player sender.
                                    String offWorld = ((Player) commandSender).getWorld().getName();
                                    List<String> prevListoffP = plugin.getPrevFile().getStringList(offWorld);
                                    OfflinePlayer offP = Bukkit.getOfflinePlayer(args[1]);
                                    // hasPlayedBefore separates a name that has joined this server
                                    // from one it has never seen; only the former gets a UUID
                                    // entry.
                                    if (offP != null && offP.hasPlayedBefore()) {
                                        if (offP == null && !offP.hasPlayedBefore()) {
                                            return true;
                                        }

                                        // Checking contains first keeps each UUID at most once per
                                        // world list, which lets allow clear a player with a
                                        // single remove call.
                                        if (plugin.getPrevFile().getStringList(offWorld).contains(offP.getUniqueId().toString())) {
                                            commandSender.sendMessage("That player is already blocked from building in the current world!");

                                        } else {
                                            // The list is changed locally, put back under the same
                                            // world key with set and only then saved, so the file
                                            // on disk holds the new entry.
                                            prevListoffP.add(offP.getUniqueId().toString());
                                            plugin.getPrevFile().set(offWorld, prevListoffP);
                                            plugin.savePrevFile();
                                            commandSender.sendMessage(prefix+offP.getName()+" was successfully denied building permission in the world: §c" + offWorld);
                                        }
                                    } else {
                                        commandSender.sendMessage("That player has never joined");
                                        return true;
                                    }
                                }
                                // A separate test rather than an else, but target does not change,
                                // so only one of the two blocks runs for a given call.
                                if (target != null) {
                                    // For an online target the key is the target's own world, and
                                    // the confirmation names that world.
                                    String world = target.getWorld().getName();
                                    List<String> prevList = plugin.getPrevFile().getStringList(world);

                                    // Same duplicate guard as for offline players; only a newly
                                    // added online player is sent a notice.
                                    if (plugin.getPrevFile().getStringList(world).contains(target.getUniqueId().toString())) {
                                        commandSender.sendMessage("That player is already blocked from building in the current world!");
                                    } else {
                                        prevList.add(target.getUniqueId().toString());
                                        plugin.getPrevFile().set(world, prevList);
                                        plugin.savePrevFile();
                                        target.sendMessage("§cYou have been denied from building in the current world!");
                                        commandSender.sendMessage(prefix+target.getName()+" was successfully denied building permission in the world: §c" + world);
                                    }
                                }
                            }
                            // World form, e.g. "/preventplace deny Steve nether": args[2] is tried
                            // both as a loaded world name and as the key worlds.nether in the main
                            // config.
                            if (args.length == 3) {
                                World world = Bukkit.getWorld(args[2]);
                                // worldfile is the string stored under that alias, and the list
                                // key becomes that value rather than the alias typed.
                                String worldfile = plugin.getConfig().getString("worlds." + args[2]);


                                // When args[2] is neither, the aliases are shown. The code below
                                // still runs, but every write needs world or worldfile set, so no
                                // list changes.
                                if (world == null && worldfile == null) {
                                    // Lists the configured world aliases, one per line
                                    Map<String, Object> sublists = plugin.getConfig().getConfigurationSection("worlds").getValues(true);
                                    // With aliases nether and end mapped to world_nether and
                                    // world_the_end, the map prints as {nether=world_nether,
                                    // end=world_the_end}. Dropping the braces, turning each = into
                                    // a newline plus a grey italic indent and splitting on ", "
                                    // gives one message per alias, with its world below it.
                                    String[] splitlist = sublists.toString().replace("{", "").replace("}", "").replaceAll("=", "\n   §7§o").split(", ");
                                    commandSender.sendMessage(prefix+"Sorry, that is not a valid world. The valid worlds are:");
                                    commandSender.sendMessage(splitlist);
                                }
                                if (target == null) {
                                    OfflinePlayer offP = Bukkit.getOfflinePlayer(args[1]);
                                    // Unknown names stop here with a message, so the blocks below
                                    // only see players that have joined before.
                                    if (offP == null || !offP.hasPlayedBefore()) {
                                        commandSender.sendMessage("That player has never joined");
                                        return true;
                                    }
                                    if (offP != null || offP.hasPlayedBefore()) {
                                        // Alias form: the key is the configured world name. For
                                        // example, alias nether with value world_nether adds the
                                        // UUID under world_nether.
                                        if (world == null && worldfile != null) {
                                            if (plugin.getPrevFile().getStringList(worldfile).contains(offP.getUniqueId().toString())) {
                                                commandSender.sendMessage("§cThat player is already blocked from building in that world!");
                                                return true;
                                            } else {
                                                List<String> worlds = plugin.getPrevFile().getStringList(worldfile);
                                                worlds.add(offP.getUniqueId().toString());
                                                plugin.getPrevFile().set(worldfile, worlds);
                                                commandSender.sendMessage(prefix+offP.getName()+" was successfully denied building permission in the world: §c" + worldfile);
                                                plugin.savePrevFile();
                                                return true;
                                            }
                                        }
                                        // Real-world form, keyed by world.getName(). When args[2]
                                        // matches both a loaded world and an alias, neither this
                                        // block nor the alias block applies and nothing is
                                        // written.
                                        if (world != null && worldfile == null) {
                                            if (plugin.getPrevFile().getStringList(world.getName()).contains(offP.getUniqueId().toString())) {
                                                commandSender.sendMessage("§cThat player is already blocked from building in that world!");
                                                return true;
                                            } else {
                                                List<String> worlds = plugin.getPrevFile().getStringList(world.getName());
                                                worlds.add(offP.getUniqueId().toString());
                                                plugin.getPrevFile().set(world.getName(), worlds);
                                                commandSender.sendMessage(prefix+offP.getName()+" was successfully denied building permission in the world: §c" + world.getName());
                                                plugin.savePrevFile();
                                                return true;
                                            }
                                        }
                                    }
                                } else {
                                    // Online target with a world named: the same two cases as for
                                    // offline players, but the target is also told the world,
                                    // shown as the alias's value or the world's name.
                                    if (world == null && worldfile != null) {
                                        if (plugin.getPrevFile().getStringList(worldfile).contains(target.getUniqueId().toString())) {
                                            commandSender.sendMessage("§cThat player is already blocked from building in that world!");
                                        } else {
                                            List<String> worlds = plugin.getPrevFile().getStringList(worldfile);
                                            worlds.add(target.getUniqueId().toString());
                                            plugin.getPrevFile().set(worldfile, worlds);
                                            plugin.savePrevFile();
                                            commandSender.sendMessage(prefix+target.getName()+" was successfully denied building permission in the world: §c" + worldfile);
                                            target.sendMessage("§cYou have been denied from building in the world: §3" + worldfile);
                                            return true;
                                        }
                                    }

                                    if (world != null && worldfile == null) {
                                        if (plugin.getPrevFile().getStringList(world.getName()).contains(target.getUniqueId().toString())) {
                                            commandSender.sendMessage("§cThat player is already blocked from building in that world!");
                                        } else {
                                            List<String> worlds = plugin.getPrevFile().getStringList(world.getName());
                                            worlds.add(target.getUniqueId().toString());
                                            plugin.getPrevFile().set(world.getName(), worlds);
                                            plugin.savePrevFile();
                                            commandSender.sendMessage(prefix+target.getName()+" was successfully denied building permission in the world: §c" + world.getName());
                                            target.sendMessage("§cYou have been denied from building in the world: §3" + world.getName());
                                            return true;
                                        }
                                    }
                                }
                            }
                        }
                        // Mirror of deny: the same argument forms and world selection, but the
                        // UUID is removed, and "already allowed" replaces "already blocked".
                        if (args[0].equalsIgnoreCase("allow")) {
                            if (args.length == 2) {
                                if (target == null) {
                                    // Offline player with no world named: the sender's current
                                    // world is the key, as in deny.
                                    String offWorld = ((Player) commandSender).getWorld().getName();
                                    List<String> prevListoffP = plugin.getPrevFile().getStringList(offWorld);
                                    OfflinePlayer offP = Bukkit.getOfflinePlayer(args[1]);
                                    if (offP != null && offP.hasPlayedBefore()) {
                                        if (offP == null && !offP.hasPlayedBefore()) {
                                            return true;
                                        }

                                        // The entry is only removed when present.
                                        // List.remove(Object) drops the first match, and deny does
                                        // not add the same UUID twice.
                                        if (plugin.getPrevFile().getStringList(offWorld).contains(offP.getUniqueId().toString())) {
                                            prevListoffP.remove(offP.getUniqueId().toString());
                                            plugin.getPrevFile().set(offWorld, prevListoffP);
                                            plugin.savePrevFile();
                                            commandSender.sendMessage(prefix+offP.getName()+" was successfully given building permission in the world: §c" + offWorld);
                                        } else {
                                            commandSender.sendMessage("§aThat player is already allowed to build in that world!");
                                        }
                                    } else {
                                        commandSender.sendMessage("That player has never joined");
                                        return true;
                                    }
                                }
                                if (target != null) {
                                    // Online target: the key is the target's current world, not
                                    // the sender's.
                                    String world = target.getWorld().getName();
                                    List<String> prevList = plugin.getPrevFile().getStringList(world);

                                    if (plugin.getPrevFile().getStringList(world).contains(target.getUniqueId().toString())) {
                                        prevList.remove(target.getUniqueId().toString());
                                        plugin.getPrevFile().set(world, prevList);
                                        plugin.savePrevFile();
                                        commandSender.sendMessage(prefix+target.getName()+" was successfully given building permission in the world: §c" + world);
                                        target.sendMessage("§aYou have been allowed to build in the current world!");
                                    } else {
                                        commandSender.sendMessage("§aThat player is already allowed to build in that world!");
                                    }
                                }
                            }
                            // Three arguments: args[2] is resolved as a world name or an alias
                            // exactly as in the deny block.
                            if (args.length == 3) {
                                World world = Bukkit.getWorld(args[2]);
                                String worldfile = plugin.getConfig().getString("worlds." + args[2]);


                                // Same invalid-world listing as for deny; nothing is removed
                                // afterwards, because each removal needs world or worldfile set.
                                if (world == null && worldfile == null) {
                                    // Lists the configured world aliases, one per line
                                    Map<String, Object> sublists = plugin.getConfig().getConfigurationSection("worlds").getValues(true);
                                    String[] splitlist = sublists.toString().replace("{", "").replace("}", "").replaceAll("=", "\n   §7§o").split(", ");
                                    commandSender.sendMessage(prefix+"Sorry, that is not a valid world. The valid worlds are:");
                                    commandSender.sendMessage(splitlist);
                                }
                                if (target == null) {
                                    OfflinePlayer offP = Bukkit.getOfflinePlayer(args[1]);
                                    if (offP == null || !offP.hasPlayedBefore()) {
                                        commandSender.sendMessage("That player has never joined");
                                        return true;
                                    }
                                    if (offP != null || offP.hasPlayedBefore()) {
                                        // Alias case: the UUID is removed from the list under the
                                        // alias's configured world name.
                                        if (world == null && worldfile != null) {
                                            if (plugin.getPrevFile().getStringList(worldfile).contains(offP.getUniqueId().toString())) {
                                                List<String> worlds = plugin.getPrevFile().getStringList(worldfile);
                                                worlds.remove(offP.getUniqueId().toString());
                                                plugin.getPrevFile().set(worldfile, worlds);
                                                plugin.savePrevFile();
                                                commandSender.sendMessage(prefix+offP.getName()+" was successfully given building permission in the world: §c" + worldfile);
                                            } else {
                                                commandSender.sendMessage("§aThat player is already allowed to build in that world!");
                                                return true;
                                            }
                                        }
                                        // Loaded-world case, keyed by world.getName(); a name that
                                        // is also an alias matches neither case.
                                        if (world != null && worldfile == null) {
                                            if (plugin.getPrevFile().getStringList(world.getName()).contains(offP.getUniqueId().toString())) {
                                                List<String> worlds = plugin.getPrevFile().getStringList(world.getName());
                                                worlds.remove(offP.getUniqueId().toString());
                                                plugin.getPrevFile().set(world.getName(), worlds);
                                                plugin.savePrevFile();
                                                commandSender.sendMessage(prefix+offP.getName()+" was successfully given building permission in the world: §c" + world.getName());
                                            } else {
                                                commandSender.sendMessage("§aThat player is already allowed to build in that world!");
                                                return true;
                                            }
                                        }
                                    }
                                } else {
                                    // Online target with a world named: after removal, the target
                                    // is told the world, shown as the alias's value or the world's
                                    // name.
                                    if (world == null && worldfile != null) {
                                        if (plugin.getPrevFile().getStringList(worldfile).contains(target.getUniqueId().toString())) {
                                            List<String> worlds = plugin.getPrevFile().getStringList(worldfile);
                                            worlds.remove(target.getUniqueId().toString());
                                            plugin.getPrevFile().set(worldfile, worlds);
                                            plugin.savePrevFile();
                                            commandSender.sendMessage(prefix+target.getName()+" was successfully given building permission in the world: §c" + worldfile);
                                            target.sendMessage("§aYou have been allowed to build in the world: §3" + worldfile);
                                        } else {
                                            commandSender.sendMessage("§aThat player is already allowed to build in that world!");
                                            return true;
                                        }
                                    }
                                    if (world != null && worldfile == null) {
                                        if (plugin.getPrevFile().getStringList(world.getName()).contains(target.getUniqueId().toString())) {
                                            List<String> worlds = plugin.getPrevFile().getStringList(world.getName());
                                            worlds.remove(target.getUniqueId().toString());
                                            plugin.getPrevFile().set(world.getName(), worlds);
                                            plugin.savePrevFile();
                                            commandSender.sendMessage(prefix+target.getName()+" was successfully given building permission in the world: §c" + world.getName());
                                            target.sendMessage("§aYou have been allowed to build in the world: §3" + world.getName());
                                        } else {
                                            commandSender.sendMessage("§aThat player is already allowed to build in that world!");
                                            return true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // Reached only when the module flag is off; every other refusal above ends without a
            // message.
            commandSender.sendMessage(prefix + "This module has not been enabled.. Enable it in the config file to use it!");
        }
        // Returning true tells Bukkit the command was handled, so it does not print the command's
        // usage text.
        return true;
    }
}
