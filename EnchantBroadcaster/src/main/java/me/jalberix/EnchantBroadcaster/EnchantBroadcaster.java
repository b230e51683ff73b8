package me.jalberix.EnchantBroadcaster;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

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
    // The address of the new jar, which /update downloads.
    private String download;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        getServer().getPluginManager().registerEvents(new playerEnchantListener(this), this);
        getServer().getPluginManager().registerEvents(new MyPlayerListener(this), this);
        String url = getConfig().getString("Update.url");
        if (url != null && !url.isEmpty()) {
            checkUpdate(url);
        }
    }

    /** Reads the YAML document at url; update is set when its version differs from plugin.yml's. */
    private void checkUpdate(String url) {
        try (InputStream in = new URL(url).openStream()) {
            Map<?, ?> latest = new Yaml().load(in);
            download = String.valueOf(latest.get("file"));
            name = String.valueOf(latest.get("name"));
            size = new URL(download).openConnection().getContentLengthLong();
            update = !getDescription().getVersion().equals(String.valueOf(latest.get("version")));
        } catch (Exception e) {
            log.warning("[EnchantBroadcaster] Could not check for an update at " + url + ": " + e);
        }
    }

    /** /update: downloads the new jar into the server's update folder under this jar's file name. */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!update) {
            sender.sendMessage(ChatColor.GREEN + "No update is available.");
            return true;
        }
        File target = new File(getServer().getUpdateFolderFile(), getFile().getName());
        target.getParentFile().mkdirs();
        try (InputStream in = new URL(download).openStream()) {
            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            sender.sendMessage(ChatColor.GREEN + name + " was downloaded; it is installed when the server restarts.");
        } catch (IOException e) {
            sender.sendMessage(ChatColor.RED + "The update could not be downloaded: " + e);
        }
        return true;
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
