package me.jalberix.EnchantBroadcaster;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plugin's main class: registers the listeners and gives them the log file, display names and
 * permission messages.
 */
public class EnchantBroadcaster extends JavaPlugin {
    Logger log = Logger.getLogger("Minecraft");

    // Set by the update check; MyPlayerListener tells players with enchant.notify about it.
    public static boolean update;
    public static String name;
    public static long size;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        getServer().getPluginManager().registerEvents(new playerEnchantListener(this), this);
        getServer().getPluginManager().registerEvents(new MyPlayerListener(this), this);
    }

    /** Appends the line to log.txt in the plugin's data folder. */
    public void logToFile(String message) {
        try (PrintWriter out = new PrintWriter(new FileWriter(new File(getDataFolder(), "log.txt"), true))) {
            out.println(message);
        } catch (IOException e) {
            log.warning("[EnchantBroadcaster] Could not write to log.txt: " + e.getMessage());
        }
    }

    public String getDisplayName(Player player) {
        return player.getDisplayName();
    }

    /** Sends the message to each online player who has the permission. */
    public void permMessage(String permission, String message) {
        for (Player player : getServer().getOnlinePlayers()) {
            if (player.hasPermission(permission)) {
                player.sendMessage(message);
            }
        }
    }
}
