// Stand-in for the Minecraft server (CraftBukkit v1_12_R1), a host program that is not rebuilt here.
// It does the host's part and no more: loads each jar in plugins/ by its plugin.yml and enables it,
// keeps the players and the worlds world, world_nether and world_the_end, runs scheduled tasks on
// its main thread (a tick is 50 ms), fires the events, and reads console lines (see the README).
// Everything that reaches a player or the console is printed as "[receiver] text", and log records
// as "[LEVEL] [logger] text". The Essentials plug-in is a stand-in of that name only, present unless
// the server is started with --no-essentials; /ban and /tempban are carried out by this server.
package org.bukkit.craftbukkit.v1_12_R1;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class CraftServer implements Server {
    private final File pluginsFolder;
    private final PrintStream out;
    private final PluginManager pluginManager = new PluginManager(this);
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Map<String, CraftPlayer> players = new LinkedHashMap<String, CraftPlayer>();
    private final Map<String, World> worlds = new LinkedHashMap<String, World>();
    private final Logger logger = Logger.getLogger("Minecraft");
    private final CommandSender console = new CommandSender() {
        public void sendMessage(String message) {
            print("CONSOLE", message);
        }

        public boolean hasPermission(String name) {
            return true;
        }

        public String getName() {
            return "CONSOLE";
        }
    };
    private boolean running = true;

    /** A server in the given folder, printing to out; plug-ins are added with loadPlugin. */
    public CraftServer(File root, boolean essentials, PrintStream out) {
        this.pluginsFolder = new File(root, "plugins");
        this.out = out;
        Bukkit.setServer(this);
        Logger rootLogger = Logger.getLogger("");
        for (Handler handler : rootLogger.getHandlers()) {
            rootLogger.removeHandler(handler);
        }
        rootLogger.addHandler(new Handler() {
            public void publish(LogRecord record) {
                out.println("[" + record.getLevel() + "] [" + record.getLoggerName() + "] " + record.getMessage());
                if (record.getThrown() != null) {
                    record.getThrown().printStackTrace(out);
                }
            }

            public void flush() {
                out.flush();
            }

            public void close() {
            }
        });
        for (String name : new String[] {"world", "world_nether", "world_the_end"}) {
            worlds.put(name, new World(name));
        }
        if (essentials) {
            YamlConfiguration yml = new YamlConfiguration();
            yml.set("name", "Essentials");
            yml.set("version", "0-stand-in");
            JavaPlugin plugin = new JavaPlugin() {
            };
            plugin.init(this, new PluginDescriptionFile(yml), new File(pluginsFolder, "Essentials"), null);
            pluginManager.addPlugin(plugin);
        }
    }

    /** Loads a plug-in jar (or a folder laid out like one) by its plugin.yml, without enabling it. */
    public JavaPlugin loadPlugin(File file) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
        URL yml = loader.findResource("plugin.yml");
        if (yml == null) {
            throw new IllegalArgumentException(file + " holds no plugin.yml");
        }
        PluginDescriptionFile description;
        try (Reader reader = new InputStreamReader(yml.openStream(), StandardCharsets.UTF_8)) {
            description = new PluginDescriptionFile(YamlConfiguration.loadConfiguration(reader));
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(pluginsFolder, description.getName()), loader);
        pluginManager.addPlugin(plugin);
        return plugin;
    }

    public void enablePlugins() {
        for (JavaPlugin plugin : new ArrayList<JavaPlugin>(pluginManager.getPlugins())) {
            pluginManager.enablePlugin(plugin);
        }
    }

    /** Prints what reached a player or the console, under the receiver's name. */
    public void print(String receiver, String text) {
        out.println("[" + receiver + "] " + text);
    }

    /** One tick of the main thread. */
    public void tick() {
        scheduler.tick();
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * One console line: join NAME [PING], quit NAME, op NAME, perm NAME NODE, world NAME WORLD,
     * as NAME /COMMAND [ARGS], place NAME, break NAME, stop; anything else is a console command.
     */
    public void line(String line) {
        String[] words = line.trim().split(" +", 3);
        try {
            switch (words[0].toLowerCase()) {
                case "":
                    break;
                case "join":
                    join(words[1], words.length > 2 ? Integer.parseInt(words[2]) : 0);
                    break;
                case "quit":
                    online(words[1]).quit();
                    logger.info(words[1] + " left the game");
                    break;
                case "op":
                    record(words[1]).setOp(true);
                    console.sendMessage("Opped " + words[1]);
                    break;
                case "perm":
                    record(words[1]).addPermission(words[2]);
                    console.sendMessage("Gave " + words[1] + " the permission " + words[2]);
                    break;
                case "world":
                    World world = worlds.get(words[2]);
                    if (world == null) {
                        throw new IllegalArgumentException("no world " + words[2] + "; the worlds are " + worlds.keySet());
                    }
                    online(words[1]).setWorld(world);
                    console.sendMessage(words[1] + " is now in " + world.getName());
                    break;
                case "as":
                    typed(online(words[1]), words[2]);
                    break;
                case "place":
                    block(new BlockPlaceEvent(online(words[1])), "place");
                    break;
                case "break":
                    block(new BlockBreakEvent(online(words[1])), "break");
                    break;
                case "stop":
                    stop();
                    break;
                default:
                    String command = line.trim();
                    dispatch(console, command.startsWith("/") ? command.substring(1) : command);
            }
        } catch (RuntimeException e) {
            logger.warning("Could not do '" + line.trim() + "': " + e);
        }
    }

    private void join(String name, int ping) {
        CraftPlayer player = record(name);
        player.join(ping);
        logger.info(name + " joined the game with a ping of " + ping + " ms");
        pluginManager.callEvent(new PlayerJoinEvent(player));
    }

    /** A player typing a line: PlayerCommandPreprocessEvent first, then the command itself. */
    private void typed(CraftPlayer player, String message) {
        if (!message.startsWith("/")) {
            throw new IllegalArgumentException("a command starts with /");
        }
        logger.info(player.getName() + " issued server command: " + message);
        // Unlike Bukkit, where this event can be cancelled or its message rewritten, this stub's
        // event has neither, so the typed line is always run as typed.
        pluginManager.callEvent(new PlayerCommandPreprocessEvent(player, message));
        String[] words = message.substring(1).split(" ");
        if (words[0].equalsIgnoreCase("ban") || words[0].equalsIgnoreCase("tempban")) {
            ban(player, words);
        } else {
            dispatch(player, message.substring(1));
        }
    }

    private void ban(CraftPlayer sender, String[] words) {
        if (!sender.hasPermission("essentials." + words[0].toLowerCase())) {
            sender.sendMessage("\u00A7cYou do not have permission to use /" + words[0]);
        } else if (words.length < 2) {
            sender.sendMessage("\u00A7cUsage: /" + words[0] + " <player> [reason]");
        } else {
            CraftPlayer target = record(words[1]);
            target.setBanned(true);
            if (target.isOnline()) {
                target.kickPlayer("You have been banned");
            }
            logger.info(sender.getName() + " banned " + target.getName());
        }
    }

    private void block(BlockEvent event, String action) {
        pluginManager.callEvent(event);
        logger.info(event.getPlayer().getName() + (event.isCancelled() ? " could not " : " did ") + action
                + " a block in " + event.getPlayer().getWorld().getName());
    }

    /** Runs a command line without its slash; an exception from the command is reported, not thrown. */
    private void dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        PluginCommand command = null;
        // A command is found only by its plain plugin.yml name, and the first plug-in in load
        // order that declares it wins; Bukkit's aliases and its plugin:command prefixes are not
        // understood here.
        for (JavaPlugin plugin : pluginManager.getPlugins()) {
            if (command == null) {
                command = plugin.getCommand(words[0]);
            }
        }
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return;
        }
        try {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (Throwable e) {
            sender.sendMessage("\u00A7cAn internal error occurred while attempting to perform this command");
            logger.log(Level.SEVERE, "Unhandled exception executing command '" + commandLine + "'", e);
        }
    }

    private void stop() {
        logger.info("Stopping server");
        // Plug-ins are disabled in load order here, while Bukkit disables them in reverse load
        // order.
        for (JavaPlugin plugin : new ArrayList<JavaPlugin>(pluginManager.getPlugins())) {
            pluginManager.disablePlugin(plugin);
        }
        running = false;
    }

    private CraftPlayer record(String name) {
        CraftPlayer player = players.get(name.toLowerCase());
        if (player == null) {
            player = new CraftPlayer(this, name);
            players.put(name.toLowerCase(), player);
        }
        return player;
    }

    private CraftPlayer online(String name) {
        CraftPlayer player = players.get(name.toLowerCase());
        if (player == null || !player.isOnline()) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public Player getPlayer(String name) {
        String lower = name.toLowerCase();
        Player found = null;
        for (CraftPlayer player : getOnlinePlayers()) {
            if (player.getName().equalsIgnoreCase(name)) {
                return player;
            }
            if (player.getName().toLowerCase().startsWith(lower)
                    && (found == null || player.getName().length() < found.getName().length())) {
                found = player;
            }
        }
        return found;
    }

    @Override
    public OfflinePlayer getOfflinePlayer(String name) {
        CraftPlayer player = players.get(name.toLowerCase());
        // Unlike CraftBukkit, which gives a non-Player OfflinePlayer for anyone not online, this
        // stub always hands back a CraftPlayer; for an unknown name it is a new one that is not
        // recorded, so a later join of that name makes a different object.
        return player != null ? player : new CraftPlayer(this, name);
    }

    @Override
    public Collection<CraftPlayer> getOnlinePlayers() {
        // CraftBukkit returns an unmodifiable live view of the online players, while this stub
        // returns a fresh, modifiable copy that does not follow later joins or quits.
        List<CraftPlayer> online = new ArrayList<CraftPlayer>();
        for (CraftPlayer player : players.values()) {
            if (player.isOnline()) {
                online.add(player);
            }
        }
        return online;
    }

    @Override
    public CommandSender getConsoleSender() {
        return console;
    }

    @Override
    public int broadcastMessage(String message) {
        Collection<CraftPlayer> online = getOnlinePlayers();
        // Bukkit sends a broadcast only to receivers holding the user-broadcast permission, while
        // this stub sends it to every online player and the console without any check.
        for (CraftPlayer player : online) {
            player.sendMessage(message);
        }
        console.sendMessage(message);
        return online.size();
    }

    @Override
    public World getWorld(String name) {
        // CraftBukkit keys its worlds by lower-cased name, so its lookup ignores case; this stub's
        // lookup is case-sensitive.
        return worlds.get(name);
    }

    /** Starts the server in the current folder; --no-essentials leaves the Essentials stand-in out. */
    public static void main(String[] args) throws Exception {
        CraftServer server = new CraftServer(new File("."), !Arrays.asList(args).contains("--no-essentials"), System.out);
        server.pluginsFolder.mkdirs();
        File[] jars = server.pluginsFolder.listFiles((folder, name) -> name.endsWith(".jar"));
        Arrays.sort(jars);
        for (File jar : jars) {
            try {
                server.loadPlugin(jar);
            } catch (Exception e) {
                server.logger.log(Level.SEVERE, "Could not load '" + jar + "'", e);
            }
        }
        server.enablePlugins();
        server.logger.info("Done! Type a console line, or stop.");
        BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
        Thread reader = new Thread(() -> {
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            try {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    lines.add(line);
                }
            } catch (IOException e) {
                server.logger.log(Level.SEVERE, "Console input failed", e);
            }
        });
        reader.setDaemon(true);
        reader.start();
        while (server.isRunning()) {
            long next = System.currentTimeMillis() + 50;
            for (String line = lines.poll(); line != null && server.isRunning(); line = lines.poll()) {
                server.line(line);
            }
            server.tick();
            Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
        }
    }
}
