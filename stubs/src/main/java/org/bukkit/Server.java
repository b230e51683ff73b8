// Stand-in for the Bukkit server, the host that loads the plugin; not a Minecraft server. It loads a plugin
// jar as the real server does, then plays the players' part from lines of standard input (see README).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final File folder;
    private final PrintStream out;
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();

    /** A server whose folder holds plugins/, and whose players' messages are printed to out. */
    public Server(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        // Each new Server replaces the static field, so Bukkit.getServer() gives the latest one;
        // Bukkit's own setServer throws when a server is already set.
        Bukkit.server = this;
    }

    /** java -jar stubs.jar PLUGIN.jar: runs in the current folder until the end of standard input. */
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), new PrintStream(System.out, true, "UTF-8"));
        JavaPlugin plugin = server.load(new File(args[0]));
        System.out.println("Enabled " + plugin.getDescription().getName() + " " + plugin.getDescription().getVersion());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line; (line = in.readLine()) != null;) {
            try {
                server.run(line);
            } catch (RuntimeException e) {
                System.err.println(e);
            }
        }
        server.stop();
    }

    /** Reads plugin.yml from the jar, makes its main class, sets it up and enables it. */
    public JavaPlugin load(File jar) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader()) {
            // The plugin's classes come from its own jar first, so that each load starts with fresh static fields.
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                synchronized (getClassLoadingLock(name)) {
                    Class<?> loaded = findLoadedClass(name);
                    try {
                        return loaded != null ? loaded : findClass(name);
                    } catch (ClassNotFoundException e) {
                        return super.loadClass(name, resolve);
                    }
                }
            }
        };
        PluginDescriptionFile description = new PluginDescriptionFile(new Yaml().load(loader.getResourceAsStream("plugin.yml")));
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(folder, "plugins/" + description.getName()), jar);
        plugins.add(plugin);
        plugin.onEnable();
        return plugin;
    }

    public void stop() {
        for (JavaPlugin plugin : plugins) {
            plugin.onDisable();
        }
    }

    /** Plays one line: "join NAME [PERMISSION...]", "enchant NAME ITEM LEVELCOST ENCHANTMENT=LEVEL..." or "NAME /COMMAND [ARGS...]". */
    public void run(String line) {
        String[] words = line.trim().split("\\s+");
        if (words[0].equals("join")) {
            Player player = new Player(out, words[1], Arrays.asList(words).subList(2, words.length));
            players.put(player.getName(), player);
            pluginManager.callEvent(new PlayerJoinEvent(player));
        } else if (words[0].equals("enchant")) {
            Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
            for (String enchant : Arrays.asList(words).subList(4, words.length)) {
                String[] pair = enchant.split("=");
                enchants.put(new Enchantment(pair[0]), Integer.parseInt(pair[1]));
            }
            pluginManager.callEvent(new EnchantItemEvent(player(words[1]), new ItemStack(Material.valueOf(words[2])), Integer.parseInt(words[3]), enchants));
        } else if (words.length > 1 && words[1].startsWith("/")) {
            Player sender = player(words[0]);
            String label = words[1].substring(1);
            for (JavaPlugin plugin : plugins) {
                Map<String, Object> command = plugin.getDescription().getCommands().get(label);
                if (command != null) {
                    Object permission = command.get("permission");
                    if (permission != null && !sender.hasPermission(permission.toString())) {
                        sender.sendMessage("You do not have permission to run /" + label + ".");
                    } else {
                        plugin.onCommand(sender, new Command(), label, Arrays.copyOfRange(words, 2, words.length));
                    }
                    return;
                }
            }
            sender.sendMessage("Unknown command: /" + label);
        } else if (!words[0].isEmpty()) {
            throw new IllegalArgumentException("Not understood: " + line);
        }
    }

    private Player player(String name) {
        Player player = players.get(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " has not joined");
        }
        return player;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public Collection<Player> getOnlinePlayers() {
        return players.values();
    }

    /**
     * Bukkit's broadcastMessage returns the number of recipients, while this one returns nothing
     * and sends to every joined player.
     */
    public void broadcastMessage(String message) {
        for (Player player : players.values()) {
            player.sendMessage(message);
        }
    }

    /**
     * This is fixed to plugins/update, which is Bukkit's default; Bukkit reads the folder name
     * from its settings instead.
     */
    public File getUpdateFolderFile() {
        return new File(folder, "plugins/update");
    }
}
