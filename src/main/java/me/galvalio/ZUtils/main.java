/*
 * Bukkit plugin entry point that, on enable, loads the main config and three YAML data files from
 * the plugin's data folder, then binds each command to an executor constructed with this instance.
 * Each data file is held as a File plus a FileConfiguration. The create methods copy the bundled
 * resource when the file is missing, load it, and set the File to null if loading fails; the save
 * methods then skip writing. Executors reach the loaded data through getPrevFile, getWarnings and
 * getClears and persist it with the matching save method.
 */
package me.galvalio.ZUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;

import me.galvalio.ZUtils.commands.BlockPrevention.blockPrevention;
import me.galvalio.ZUtils.commands.BlockPrevention.listener.preventListener;
import me.galvalio.ZUtils.commands.baseCommand.baseCommand;
import me.galvalio.ZUtils.commands.clearChat.clearChat;
import me.galvalio.ZUtils.commands.damage.damage;
import me.galvalio.ZUtils.commands.fakeop.fakeop;
import me.galvalio.ZUtils.commands.ping.ping;
import me.galvalio.ZUtils.commands.warning.listener.PlayerJoin;
import me.galvalio.ZUtils.commands.warning.listener.RemoveOnBan;
import me.galvalio.ZUtils.commands.warning.lookupWarnings;
import me.galvalio.ZUtils.commands.warning.removeWarning;
import me.galvalio.ZUtils.commands.warning.resetAll;
import me.galvalio.ZUtils.commands.warning.warnings;

import org.bukkit.Bukkit;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class main extends JavaPlugin {

    /**
     * Chat tags built from § colour codes (dark red brackets, red name, grey text); prefix2 is the
     * ZWarn variant returned by getPrefix2.
     */
    private static String prefix = "§4[§cZUtils§4]§7 ";
    private static String prefix2 = "§4[§cZWarn§4]§7 ";

    /**
     * Set near the end of onEnable, so getInstance returns null while the executors registered
     * before it are being constructed.
     */
    private static main instance;
    /**
     * Each File is null after a failed load, which is the signal the save methods check before
     * writing.
     */
    public File warningFile, clearLog;
    public FileConfiguration warnings;
    public FileConfiguration clears;
    public File bpFile;
    public FileConfiguration bprev;
    public static main plugin;



    @Override
    public void onEnable() {
        // Only an informational banner; the check that disables the plugin comes at the end of
        // onEnable.
        if (getServer().getPluginManager().getPlugin("Essentials") != null) {
            getLogger().log(Level.INFO, "===================================");
            getLogger().log(Level.INFO, " ");
            getLogger().log(Level.INFO, "Essentials present, enabling ZUtils");
            getLogger().log(Level.INFO, " ");
            getLogger().log(Level.INFO, "===================================");
        }
        new RemoveOnBan(this);
        new PlayerJoin(this);
        getLogger().info("ZUtils: Listeners have been enabled!");
        PluginDescriptionFile pdffile = this.getDescription();
        getConfig();
        // Data files are loaded before any executor is registered, so commands such as
        // preventplace find bprev set when they run.
        createBlockFile();
        createConfigs();
        createFile();
        createClearLog();
        String pluginFolder = this.getDataFolder().getAbsolutePath();
        (new File(pluginFolder)).mkdirs();
        getLogger().info("ZUtils: Files have been created!");
        this.getCommand("damage").setExecutor(new damage(this));
        this.getCommand("getping").setExecutor(new ping(this));
        this.getCommand("warn").setExecutor(new warnings(this));
        this.getCommand("zutils").setExecutor(new baseCommand(this));
        this.getCommand("getwarnings").setExecutor(new lookupWarnings(this));
        this.getCommand("clearallwarnings").setExecutor(new resetAll(this));
        this.getCommand("removewarning").setExecutor(new removeWarning(this));
        this.getCommand("clearchat").setExecutor(new clearChat(this));
        this.getCommand("fakeop").setExecutor(new fakeop(this));
        Bukkit.getServer().getPluginManager().registerEvents(new preventListener(), this);
        this.getCommand("preventplace").setExecutor(new blockPrevention(this));
        getLogger().info("ZUtils: Commands have been initialized!");
        instance = this;
        getLogger().info("ZUtils version " + pdffile.getVersion() + " by " + pdffile.getAuthors() + " has been enabled!");
        // Everything above has already run, so without Essentials the listeners and executors are
        // registered first and the plugin is then disabled through the plugin manager.
        if (getServer().getPluginManager().getPlugin("Essentials") == null) {
            getLogger().log(Level.WARNING, "========================================");
            getLogger().log(Level.WARNING, " ");
            getLogger().log(Level.WARNING, "Essentials not present, disabling ZUtils");
            getLogger().log(Level.WARNING, " ");
            getLogger().log(Level.WARNING, "========================================");
            Bukkit.getServer().getPluginManager().disablePlugin(this);

        }
    }



    @Override
    public void onDisable() {
        PluginDescriptionFile pdffile = this.getDescription();
        getLogger().info("Disabling ZUtils version " + pdffile.getVersion());
    }

    public static String getPrefix() {
        return prefix;
    }
    public static String getPrefix2() {
        return prefix2;
    }


    // Config
    public static main getInstance() {
        return instance;
    }

    public FileConfiguration getWarnings() {
        return warnings;
    }

    public FileConfiguration getClears() {
        return clears;
    }

    public FileConfiguration getPrevFile() {
        return bprev;
    }

    /**
     * saveDefaultConfig copies the bundled config.yml only when it is absent; an existing file is
     * only reported in the log.
     */
    public void createConfigs() {
        if (!getDataFolder().exists())
            getDataFolder().mkdirs();
        final File config = new File(getDataFolder(), "config.yml");
        if (!config.exists()) {
            getLogger().info("ZUtils: config was not found! Creating config...");
            saveDefaultConfig();

        } else {
            getLogger().info("ZUtils: Config found and loading...");
        }
    }

    /**
     * saveResource with false leaves an existing warnings.yml untouched. If reading or parsing
     * fails, the trace is printed, warnings remains an empty configuration and warningFile is left
     * null, so no save writes over the file.
     */
    public void createFile() {
        warningFile = new File(getDataFolder(), "warnings.yml");

        if (!warningFile.exists()) {
            // getParentFile is the data folder. It is created first so saveResource has a
            // directory to write into.
            warningFile.getParentFile().mkdirs();
            saveResource("warnings.yml", false);
        }

        // A new YamlConfiguration is made on every call, so after a reload any code holding the
        // old warnings object keeps the old data.
        warnings = new YamlConfiguration();
        try
        {
            warnings.load(warningFile);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            warningFile = null;
        }
        catch (InvalidConfigurationException e)
        {
            e.printStackTrace();
            warningFile = null;
        }
    }
    /**
     * Same pattern as createFile, for clearlog.yml, backing getClears and saveClearLog.
     */
    public void createClearLog() {
        clearLog = new File(getDataFolder(), "clearlog.yml");
        if (!clearLog.exists()) {
            clearLog.getParentFile().mkdirs();
            saveResource("clearlog.yml", false);
        }
        clears = new YamlConfiguration();
        try
        {
            clears.load(clearLog);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            clearLog = null;
        }
        catch (InvalidConfigurationException e)
        {
            e.printStackTrace();
            clearLog = null;
        }
    }

    /**
     * Same pattern for blockprevention.yml. bprev is what getPrevFile hands the preventplace
     * executor, whose keys are world names and whose values are lists of UUID strings.
     */
    public void createBlockFile() {
        bpFile = new File(getDataFolder(), "blockprevention.yml");
        if (!bpFile.exists()) {
            bpFile.getParentFile().mkdirs();
            saveResource("blockprevention.yml", false);
        }
        bprev = new YamlConfiguration();
        try
        {
            bprev.load(bpFile);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            bpFile = null;
        }
        catch (InvalidConfigurationException e)
        {
            e.printStackTrace();
            bpFile = null;
        }
    }

    /**
     * Does nothing while warningFile is null, before createFile or after a failed load. Save
     * failures are logged and not thrown to the caller.
     */
    public void saveWarnings() {
        if (warningFile == null) {
            return;
        }
        try {
            getWarnings().save(warningFile);
        } catch (IOException ex) {
            getLogger().log(Level.SEVERE, "Could not save warnings to " + warnings, ex);
        }
    }

    public void saveClearLog() {
        if (clearLog == null) {
            return;
        }
        try {
            getClears().save(clearLog);
        } catch (IOException ex) {
            getLogger().log(Level.SEVERE, "Could not save log to " + clears, ex);
        }
    }

    /**
     * Called by the preventplace executor after each set. A null bpFile, left by a failed load,
     * keeps changes in memory only.
     */
    public void savePrevFile() {
        if (bpFile == null) {
            return;
        }
        try {
            getPrevFile().save(bpFile);
        } catch (IOException ex) {
            getLogger().log(Level.SEVERE, "Could not save log to " + bprev, ex);
        }
    }

    /**
     * Reloads from disk through createFile, then attaches the bundled warnings.yml as defaults, so
     * keys missing on disk read the bundled values.
     */
    public void reloadWarnings() {
        if (warningFile == null) {
            warningFile = new File(getDataFolder(), "warnings.yml");
        }
        // createFile copies the bundled file when it is missing, and leaves warningFile null when
        // the file cannot be read or parsed.
        createFile();

        if (warnings != null) {
            // getResource reads warnings.yml from the plugin jar, and the reader decodes it as
            // UTF-8.
            YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(new InputStreamReader(getResource("warnings.yml"), StandardCharsets.UTF_8));
            warnings.setDefaults(defConfig);
        }
    }


}
