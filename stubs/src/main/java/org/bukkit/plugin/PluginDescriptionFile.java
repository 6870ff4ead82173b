// Stand-in for the Bukkit API's PluginDescriptionFile: what a plug-in's plugin.yml says of it.
package org.bukkit.plugin;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.bukkit.configuration.ConfigurationSection;

public class PluginDescriptionFile {
    private final String name;
    private final String main;
    private final String version;
    private final List<String> authors;
    private final Set<String> commands;

    public PluginDescriptionFile(ConfigurationSection yml) {
        // Bukkit rejects a missing or invalid name or main and turns spaces in the name into
        // underscores; here both stay as written.
        name = yml.getString("name");
        main = yml.getString("main");
        version = yml.getString("version");
        authors = yml.getStringList("authors");
        ConfigurationSection section = yml.getConfigurationSection("commands");
        commands = section == null ? Collections.<String>emptySet() : section.getValues(false).keySet();
    }

    public String getName() {
        return name;
    }

    public String getMain() {
        return main;
    }

    public String getVersion() {
        return version;
    }

    public List<String> getAuthors() {
        return authors;
    }

    public Set<String> getCommands() {
        return commands;
    }
}
