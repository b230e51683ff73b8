/*
 * Greets each joining player with the plugin's name and version when Enchant.MOTD is true. Players
 * holding enchant.notify are also told of an available update when the static update flag on
 * EnchantBroadcaster and Update.notify are both set.
 */
package me.jalberix.EnchantBroadcaster;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class MyPlayerListener implements Listener {
	
	private EnchantBroadcaster plugin;
	
    public MyPlayerListener(EnchantBroadcaster plugin) {
	    this.plugin = plugin;
	}
    
    
	
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
		Player player = event.getPlayer();
		
		String prefix = ChatColor.GOLD + "[EB] ";
		
		if (plugin.getConfig().getBoolean("Enchant.MOTD")){
			player.sendMessage(prefix + ChatColor.DARK_AQUA + "This server is Running version " + ChatColor.YELLOW + plugin.getDescription().getVersion() + ChatColor.DARK_AQUA + " of " + plugin.getDescription().getName());
		}
		
		// The update flag, name and size are static fields on EnchantBroadcaster, so this listener
		// sees whatever values the plugin class last stored there.
		if (player.hasPermission("enchant.notify") && EnchantBroadcaster.update && plugin.getConfig().getBoolean("Update.notify")) {
			player.sendMessage(ChatColor.GREEN+"An update is available: "+EnchantBroadcaster.name+"("+EnchantBroadcaster.size+" bytes)");
			player.sendMessage(ChatColor.GREEN+"Type /update if you would like to update.");
		}
	}
}
