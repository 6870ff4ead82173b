// Stand-in for the Bukkit API's PluginCommand: a command from plugin.yml, run by its plug-in's executor.
package org.bukkit.command;

import org.bukkit.plugin.java.JavaPlugin;

public class PluginCommand extends Command {
    private final JavaPlugin owner;
    private CommandExecutor executor;

    public PluginCommand(String name, JavaPlugin owner) {
        super(name);
        this.owner = owner;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public boolean execute(CommandSender sender, String label, String[] args) {
        if (!owner.isEnabled()) {
            throw new IllegalStateException("Cannot execute command '" + label + "' in plugin "
                    + owner.getDescription().getName() + " - plugin is disabled.");
        }
        // Unlike Bukkit, no permission check comes first and false sends no usage.
        return executor.onCommand(sender, this, label, args);
    }
}
