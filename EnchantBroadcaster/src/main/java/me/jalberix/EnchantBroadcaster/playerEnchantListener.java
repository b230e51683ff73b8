/*
 * Reacts to each non-cancelled item enchantment by turning the enchantments to be added into one
 * comma-separated text. When Enchant.Log is true, it writes a timestamped, readable entry to the
 * plugin's file log through logToFile. It then fills the configured broadcast template with the
 * enchanter's display name, a coloured item name, coloured enchantment names and the level cost.
 * The result goes either to every player or through the plugin's permMessage with the
 * enchant.broadcast node. Material and enchantment enum names are mapped to readable words by
 * chained string replacements.
 */
package me.jalberix.EnchantBroadcaster;

import java.util.Date;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.enchantment.EnchantItemEvent;

public class playerEnchantListener implements Listener{
    Logger log = Logger.getLogger("Minecraft");
    private EnchantBroadcaster plugin;

    public playerEnchantListener(EnchantBroadcaster plugin) {
        this.plugin = plugin;
    }

    /**
     * With ignoreCancelled set, enchantments that another listener has already cancelled never
     * reach this handler.
     */
    @EventHandler(ignoreCancelled = true)
    public void onPlayerEnchant(EnchantItemEvent event){
      String enchant = "";
      // Each entry adds its enchantment name and level followed by ", ". For example,
      // {DAMAGE_ALL=5, DURABILITY=3} builds "DAMAGE_ALL: 5, DURABILITY: 3, ".
      for(Map.Entry<Enchantment, Integer> entry : event.getEnchantsToAdd().entrySet()){
        enchant =  enchant + entry.getKey().getName() + ": " + entry.getValue() + ", ";
      }
      // This trims the trailing ", " (two characters) left by the loop, giving "DAMAGE_ALL: 5,
      // DURABILITY: 3". It relies on the map holding at least one entry.
      enchant = enchant.substring(0, enchant.length() - 2);
      if (plugin.getConfig().getBoolean("Enchant.Log")) {
    	  // The timestamp is month/day/two-digit year followed by 24-hour time. Each %t conversion
    	  // consumes its own argument, which is why six Date objects are passed.
    	  String time = String.format("[%tm/%td/%ty - %tH:%tM:%tS] ", new Date(), new Date(), new Date(), new Date(),new Date(), new Date());
    	  // The blank lines written before and after the entry set it apart from its neighbours in
    	  // the log file.
    	  plugin.logToFile("");
    	  // Materials and enchantments not listed in the chains keep their raw enum names.
    	  // ARROW_KNOCKBACK is replaced before KNOCKBACK so that it becomes "Punch" instead of
    	  // having its tail rewritten. With the example above, the log reads "Sharpness: 5,
    	  // Unbreaking: 3".
    	  plugin.logToFile("[ENCHANT]: Time" + time + " " + event.getEnchanter().getName() + " enchanted their " + event.getItem().getType().name().replace("DIAMOND_SWORD", "Diamond Sword").replace("DIAMOND_AXE", "Diamond Axe").replace("DIAMOND_PICKAXE", "Diamond Pickaxe").replace("DIAMOND_SPADE", "Diamond Spade").replace("DIAMOND_HELMET", "Diamond Helmet").replace("DIAMOND_CHESTPLATE", "Diamond Chestplate").replace("DIAMOND_LEGGINGS", "Diamond Leggings").replace("DIAMOND_BOOTS", "Diamond Boots").replace("IRON_SWORD", "Iron Sword").replace("IRON_AXE", "Iron Axe").replace("IRON_PICKAXE", "Iron Pickaxe").replace("IRON_SPADE", "Iron Spade").replace("IRON_HELMET", "Iron Helmet").replaceAll("IRON_CHESTPLATE", "Iron Chestplate").replace("IRON_LEGGINGS", "Iron Leggings").replace("IRON_BOOTS", ChatColor.GRAY + "Iron Boots").replace("GOLD_SWORD", "Gold Sword").replace("GOLD_AXE", "Gold Axe").replace("GOLD_PICKAXE", "Gold Pickaxe").replace("GOLD_SPADE", "Gold Spade").replace("GOLD_HELMET", "Gold Helmet").replace("GOLD_CHESTPLATE", "Gold Chestplate").replace("GOLD_LEGGINGS", "Gold Leggings").replace("GOLD_BOOTS", "Gold Boots").replace("CHAINMAIL_HELMET", ChatColor.DARK_PURPLE + "Chainmail Helmet").replace("CHAINMAIL_CHESTPLATE", "Chainmail Chestplate").replace("CHAINMAIL_LEGGINGS", "Chainmail Leggings").replace("CHAINMAIL_BOOTS", "Chainmail Boots").replace("WOOD_SWORD", "Wooden Sword").replace("WOOD_AXE", "Wooden Axe").replace("WOOD_PICKAXE", "Wooden Pickaxe").replace("WOOD_SPADE", "Wooden Spade").replace("LEATHER_HELMET", "Leather Helmet").replace("LEATHER_CHESTPLATE", "Leather Chestplate").replace("LEATHER_LEGGINGS", "Leather Leggings").replace("LEATHER_BOOTS", "Leather Boots") + " with the following enchantments " + enchant.replace("DAMAGE_ALL", "Sharpness").replace("FIRE_ASPECT", "Fire Asepct").replace("ARROW_KNOCKBACK", "Punch").replace("KNOCKBACK", "Knockback").replace("LOOT_BONUS_MOBS", "Looting").replace("DAMAGE_ARTHROPODS", "Bane of Arthropod").replace("DAMAGE_UNDEAD", "Smite").replace("SILK_TOUCH", "Silk Touch").replace("DIG_SPEED", "Efficiency").replace("DURABILITY", "Unbreaking").replace("LOOT_BONUS_BLOCKS", "Fortune").replace("ARROW_DAMAGE", "Power").replace("ARROW_FIRE", "Flame").replace("ARROW_INFINITE", "Infinity").replace("PROTECTION_ENVIRONMENTAL", "Protection").replace("PROTECTION_FIRE", "Fire Protection").replace("PROTECTION_EXPLOSIONS", "Blast Protection").replace("PROTECTION_PROJECTILE", "Projectile Protection").replace("OXYGEN", "Respiration").replace("WATER_WORKER", "Aqua Affinity").replace("PROTECTION_FALL", "Feather Falling") + " which cost: " + event.getExpLevelCost() + " exp!");
    	  plugin.logToFile("");
      }
      // The template comes from Enchant.Broadcast_Message. Its [ENCHANTER], [ITEM], [ENCHANTMENTS]
      // and [EXP] placeholders are replaced in the steps below.
      String message = plugin.getConfig().getString("Enchant.Broadcast_Message");
   	  // The '&' colour codes are turned into real chat colours before the placeholders are filled
   	  // in. As a result, colours added by the replacements below are not altered by this step.
   	  message = ChatColor.translateAlternateColorCodes('&', message);
   	  // The enchanter's name comes from the plugin's getDisplayName, not from the raw player name.
   	  message = message.replace("[ENCHANTER]", plugin.getDisplayName(event.getEnchanter()));
   	  // Each recognised material gets a colour prefix by tier. replaceAll treats its first
   	  // argument as a regex, but these patterns hold only letters and underscores, so they match
   	  // literally. Unlisted materials, such as a bow, stay as their enum name.
   	  message = message.replace("[ITEM]", event.getItem().getType().name().replaceAll("DIAMOND_SWORD", ChatColor.AQUA + "Diamond Sword").replaceAll("DIAMOND_AXE", ChatColor.AQUA + "Diamond Axe").replaceAll("DIAMOND_PICKAXE", ChatColor.AQUA + "Diamond Pickaxe").replaceAll("DIAMOND_SPADE", ChatColor.AQUA + "Diamond Spade").replaceAll("DIAMOND_HELMET", ChatColor.AQUA + "Diamond Helmet").replaceAll("DIAMOND_CHESTPLATE", ChatColor.AQUA + "Diamond Chestplate").replaceAll("DIAMOND_LEGGINGS", ChatColor.AQUA + "Diamond Leggings").replaceAll("DIAMOND_BOOTS", ChatColor.AQUA + "Diamond Boots").replaceAll("IRON_SWORD", ChatColor.GRAY + "Iron Sword").replaceAll("IRON_AXE", ChatColor.GRAY + "Iron Axe").replaceAll("IRON_PICKAXE", ChatColor.GRAY + "Iron Pickaxe").replaceAll("IRON_SPADE", ChatColor.GRAY + "Iron Spade").replaceAll("IRON_HELMET", ChatColor.GRAY + "Iron Helmet").replaceAll("IRON_CHESTPLATE", ChatColor.GRAY + "Iron Chestplate").replaceAll("IRON_LEGGINGS", ChatColor.GRAY + "Iron Leggings").replaceAll("IRON_BOOTS", ChatColor.GRAY + "Iron Boots").replaceAll("GOLD_SWORD", ChatColor.GOLD + "Gold Sword").replaceAll("GOLD_AXE", ChatColor.GOLD + "Gold Axe").replaceAll("GOLD_PICKAXE", ChatColor.GOLD + "Gold Pickaxe").replaceAll("GOLD_SPADE", ChatColor.GOLD + "Gold Spade").replaceAll("GOLD_HELMET", ChatColor.GOLD + "Gold Helmet").replaceAll("GOLD_CHESTPLATE", ChatColor.GOLD + "Gold Chestplate").replaceAll("GOLD_LEGGINGS", ChatColor.GOLD + "Gold Leggings").replaceAll("GOLD_BOOTS", ChatColor.GOLD + "Gold Boots").replaceAll("CHAINMAIL_HELMET", ChatColor.DARK_PURPLE + "Chainmail Helmet").replaceAll("CHAINMAIL_CHESTPLATE", ChatColor.DARK_PURPLE + "Chainmail Chestplate").replaceAll("CHAINMAIL_LEGGINGS", ChatColor.DARK_PURPLE + "Chainmail Leggings").replaceAll("CHAINMAIL_BOOTS", ChatColor.DARK_PURPLE + "Chainmail Boots").replaceAll("WOOD_SWORD", ChatColor.LIGHT_PURPLE + "Wooden Sword").replaceAll("WOOD_AXE", ChatColor.LIGHT_PURPLE + "Wooden Axe").replaceAll("WOOD_PICKAXE", ChatColor.LIGHT_PURPLE + "Wooden Pickaxe").replaceAll("WOOD_SPADE", ChatColor.LIGHT_PURPLE + "Wooden Spade").replaceAll("LEATHER_HELMET", ChatColor.LIGHT_PURPLE + "Leather Helmet").replaceAll("LEATHER_CHESTPLATE", ChatColor.LIGHT_PURPLE + "Leather Chestplate").replaceAll("LEATHER_LEGGINGS", ChatColor.LIGHT_PURPLE + "Leather Leggings").replaceAll("LEATHER_BOOTS", ChatColor.LIGHT_PURPLE + "Leather Boots"));
   	  // As in the log line, ARROW_KNOCKBACK must come before KNOCKBACK, or the shorter pattern
   	  // would hit it first. Every enchantment except Bane of Arthropods gets a colour prefix. The
   	  // ", " separators and levels built by the loop stay in place.
   	  message = message.replace("[ENCHANTMENTS]", enchant.replaceAll("DAMAGE_ALL", ChatColor.LIGHT_PURPLE + "Sharpness").replaceAll("FIRE_ASPECT", ChatColor.RED + "Fire Asepct").replaceAll("ARROW_KNOCKBACK", ChatColor.DARK_GREEN + "Punch").replaceAll("KNOCKBACK", ChatColor.DARK_GREEN + "Knockback").replaceAll("LOOT_BONUS_MOBS", ChatColor.GOLD + "Looting").replaceAll("DAMAGE_ARTHROPODS", "Bane of Arthropod").replaceAll("DAMAGE_UNDEAD", ChatColor.DARK_GRAY + "Smite").replaceAll("SILK_TOUCH", ChatColor.DARK_AQUA + "Silk Touch").replaceAll("DIG_SPEED", ChatColor.LIGHT_PURPLE + "Efficiency").replaceAll("DURABILITY", ChatColor.BLUE + "Unbreaking").replaceAll("LOOT_BONUS_BLOCKS", ChatColor.GOLD + "Fortune").replaceAll("ARROW_DAMAGE", ChatColor.DARK_GRAY + "Power").replaceAll("ARROW_FIRE", ChatColor.RED + "Flame").replaceAll("ARROW_INFINITE", ChatColor.GOLD + "Infinity").replaceAll("PROTECTION_ENVIRONMENTAL", ChatColor.BLUE + "Protection").replaceAll("PROTECTION_FIRE", ChatColor.RED + "Fire Protection").replaceAll("PROTECTION_EXPLOSIONS", ChatColor.DARK_RED + "Blast Protection").replaceAll("PROTECTION_PROJECTILE", ChatColor.GRAY + "Projectile Protection").replaceAll("OXYGEN", ChatColor.DARK_PURPLE + "Respiration").replaceAll("WATER_WORKER", ChatColor.DARK_AQUA + "Aqua Affinity").replaceAll("PROTECTION_FALL", ChatColor.GREEN + "Feather Falling"));
   	  // The cost is the number of experience levels reported by the event.
   	  message = message.replace("[EXP]", String.valueOf(event.getExpLevelCost()));
   	  // When this option is false, the message is handed to the plugin's permMessage with the
   	  // enchant.broadcast node instead of going to the whole server.
   	  if (plugin.getConfig().getBoolean("Enchant.Broadcast_Message_server_wide?")) {
   		  Bukkit.getServer().broadcastMessage(message);
   	  }else {
   		  plugin.permMessage("enchant.broadcast", message);
   	  }
    }
  }
