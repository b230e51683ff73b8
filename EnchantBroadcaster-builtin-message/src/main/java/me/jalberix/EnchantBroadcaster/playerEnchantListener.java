/*
 * Listens for item enchanting and builds a colored chat line naming the enchanter, the item, each
 * enchantment with its level, and the level cost. The item's material name and the enchantment
 * names are turned into readable colored text by chains of replaceAll calls. A config flag then
 * sends the line either server-wide or through the plugin's permMessage with a permission node.
 * The listener keeps only the plugin handed to its constructor and reads that plugin's config and
 * display-name helper on each event.
 */
package me.jalberix.EnchantBroadcaster;

import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.enchantment.EnchantItemEvent;

/**
 * Must be registered as a listener with the server, with the owning plugin passed in, before its
 * handler is called.
 */
public class playerEnchantListener implements Listener {

    /**
     * Set once in the constructor; each event reads config, getDisplayName and permMessage through
     * it.
     */
    private EnchantBroadcaster plugin;

    Logger log = Logger.getLogger("Minecraft");

    public playerEnchantListener(EnchantBroadcaster plugin) {
        this.plugin = plugin;

    }

    /**
     * With ignoreCancelled set, the handler is not called for an enchant event that an earlier
     * listener has already cancelled.
     */
    @EventHandler(ignoreCancelled=true)
    public void onPlayerEnchant(EnchantItemEvent event) {



        // Accumulates one "NAME: level, " fragment per enchantment about to be applied, in the
        // map's iteration order.
        String enchant = "";
        for (Map.Entry<Enchantment, Integer> entry : event.getEnchantsToAdd().entrySet())
        {

            // The enchantment's getName() is kept raw here so the replaceAll chain below can match
            // it, and the level follows a white color code.
            enchant = enchant + entry.getKey().getName() + ":" + ChatColor.WHITE + " " + entry.getValue() + ", ";

        }
        // Drops the trailing ", " left by the last fragment. If the enchant map were empty,
        // enchant would still be "", and substring(0, -2) would throw
        // StringIndexOutOfBoundsException.
        enchant = enchant.substring(0, enchant.length()-2);
        // Method calls bind tighter than +, so the first replaceAll chain rewrites only the item's
        // material name and the second chain rewrites only the enchant string. Patterns are plain
        // letters and underscores, so they match literally, and a name with no entry, such as BOW,
        // stays raw. Example: a DIAMOND_SWORD with DAMAGE_ALL 3 and DURABILITY 2 for 30 levels
        // becomes "<name> enchanted a: Diamond Sword with the enchantment(s): Sharpness: 3,
        // Unbreaking: 2 which cost: 30 exp ", with the color codes spliced between the parts.
        String msg = plugin.getDisplayName(event.getEnchanter()) + ChatColor.YELLOW + " enchanted " + event.getItem().getType().name()
                .replaceAll("DIAMOND_SWORD", ChatColor.YELLOW + "a: " + ChatColor.AQUA + "Diamond Sword")
                .replaceAll("DIAMOND_AXE", ChatColor.YELLOW + "a: " + ChatColor.AQUA + "Diamond Axe")
                .replaceAll("DIAMOND_PICKAXE", ChatColor.YELLOW + "a: " + ChatColor.AQUA + "Diamond Pickaxe")
                .replaceAll("DIAMOND_SPADE", ChatColor.YELLOW + "a: " + ChatColor.AQUA + "Diamond Spade")
                .replaceAll("DIAMOND_HELMET", ChatColor.AQUA + "Diamond Helmet")
                .replaceAll("DIAMOND_CHESTPLATE", ChatColor.YELLOW + "a: " + ChatColor.AQUA + "Diamond Chestplate")
                .replaceAll("DIAMOND_LEGGINGS", ChatColor.YELLOW + "a pair of: " + ChatColor.AQUA + "Diamond Leggings")
                .replaceAll("DIAMOND_BOOTS", ChatColor.YELLOW + "a pair of: " + ChatColor.AQUA + "Diamond Boots")
                        //IRON
                .replaceAll("IRON_SWORD", ChatColor.YELLOW + "an: " + ChatColor.GRAY + "Iron Sword")
                .replaceAll("IRON_AXE", ChatColor.YELLOW + "an: " + ChatColor.GRAY + "Iron Axe")
                .replaceAll("IRON_PICKAXE", ChatColor.YELLOW + "an: " + ChatColor.GRAY + "Iron Pickaxe")
                .replaceAll("IRON_SPADE", ChatColor.YELLOW + "an: " + ChatColor.GRAY + "Iron Spade")
                .replaceAll("IRON_HELMET", ChatColor.YELLOW + "an: " + ChatColor.GRAY + "Iron Helmet")
                .replaceAll("IRON_CHESTPLATE", ChatColor.YELLOW + "an: " + ChatColor.GRAY + "Iron Chestplate")
                .replaceAll("IRON_LEGGINGS", ChatColor.YELLOW + "a pair of: " + ChatColor.GRAY + "Iron Leggings")
                .replaceAll("IRON_BOOTS", ChatColor.YELLOW + "a pair of: " + ChatColor.GRAY + "Iron Boots")
                        //GOLD
                .replaceAll("GOLD_SWORD", ChatColor.YELLOW + "a: " + ChatColor.GOLD + "Gold Sword")
                .replaceAll("GOLD_AXE", ChatColor.GOLD + "Gold Axe")
                .replaceAll("GOLD_PICKAXE", ChatColor.YELLOW + "a: " + ChatColor.GOLD + "Gold Pickaxe")
                .replaceAll("GOLD_SPADE", ChatColor.YELLOW + "a: " + ChatColor.GOLD + "Gold Spade")
                .replaceAll("GOLD_HELMET", ChatColor.YELLOW + "a: " + ChatColor.GOLD + "Gold Helmet")
                .replaceAll("GOLD_CHESTPLATE", ChatColor.YELLOW + "a: " + ChatColor.GOLD + "Gold Chestplate")
                .replaceAll("GOLD_LEGGINGS", ChatColor.YELLOW + "a pair of: " + ChatColor.GOLD + "Gold Leggings")
                .replaceAll("GOLD_BOOTS", ChatColor.YELLOW + "a pair of: " + ChatColor.GOLD + "Gold Boots")
                        //CHAIN
                .replaceAll("CHAINMAIL_HELMET", ChatColor.YELLOW + "a: " + ChatColor.DARK_PURPLE + "Chainmail Helmet")
                .replaceAll("CHAINMAIL_CHESTPLATE", ChatColor.YELLOW + "a: " + ChatColor.DARK_PURPLE + "Chainmail Chestplate")
                .replaceAll("CHAINMAIL_LEGGINGS", ChatColor.YELLOW + "a pair of: " + ChatColor.DARK_PURPLE + "Chainmail Leggings")
                .replaceAll("CHAINMAIL_BOOTS", ChatColor.YELLOW + "a: " + ChatColor.DARK_PURPLE + "Chainmail Boots")
                        //WOODEN
                .replaceAll("WOOD_SWORD", ChatColor.YELLOW + "a: " + ChatColor.LIGHT_PURPLE + "Wooden Sword")
                .replaceAll("WOOD_AXE", ChatColor.YELLOW + "a: " + ChatColor.LIGHT_PURPLE + "Wooden Axe")
                .replaceAll("WOOD_PICKAXE", ChatColor.YELLOW + "a: " + ChatColor.LIGHT_PURPLE + "Wooden Pickaxe")
                .replaceAll("WOOD_SPADE", ChatColor.YELLOW + "a: " + ChatColor.LIGHT_PURPLE + "Wooden Spade")
                        //LEATHER
                .replaceAll("LEATHER_HELMET", ChatColor.YELLOW + "a: " + ChatColor.LIGHT_PURPLE + "Leather Helmet")
                .replaceAll("LEATHER_CHESTPLATE", ChatColor.YELLOW + "a: " + ChatColor.LIGHT_PURPLE + "Leather Chestplate")
                .replaceAll("LEATHER_LEGGINGS", ChatColor.YELLOW + "a pair of: " + ChatColor.LIGHT_PURPLE + "Leather Leggings")
                .replaceAll("LEATHER_BOOTS", ChatColor.YELLOW + "a pair of: " + ChatColor.LIGHT_PURPLE + "Leather Boots")
                        //REMAIN
                        + ChatColor.YELLOW + " with the enchantment(s): " + enchant
                .replaceAll("DAMAGE_ALL", ChatColor.LIGHT_PURPLE + "Sharpness")
                .replaceAll("FIRE_ASPECT", ChatColor.RED + "Fire Asepct")
                // ARROW_KNOCKBACK must be replaced before KNOCKBACK, which is a substring of it
                .replaceAll("ARROW_KNOCKBACK", ChatColor.DARK_GREEN + "Punch")
                .replaceAll("KNOCKBACK", ChatColor.DARK_GREEN + "Knockback")
                .replaceAll("LOOT_BONUS_MOBS", ChatColor.GOLD + "Looting")
                .replaceAll("DAMAGE_ARTHROPODS", "Bane of Arthropod")
                .replaceAll("DAMAGE_UNDEAD", ChatColor.DARK_GRAY + "Smite")
                .replaceAll("SILK_TOUCH", ChatColor.DARK_AQUA + "Silk Touch")
                .replaceAll("DIG_SPEED", ChatColor.LIGHT_PURPLE + "Efficiency")
                .replaceAll("DURABILITY", ChatColor.BLUE + "Unbreaking")
                .replaceAll("LOOT_BONUS_BLOCKS", ChatColor.GOLD + "Fortune")
                .replaceAll("ARROW_DAMAGE", ChatColor.DARK_GRAY + "Power")
                .replaceAll("ARROW_FIRE", ChatColor.RED + "Flame")
                .replaceAll("ARROW_INFINITE", ChatColor.GOLD + "Infinity")
                .replaceAll("PROTECTION_ENVIRONMENTAL", ChatColor.BLUE + "Protection")
                .replaceAll("PROTECTION_FIRE", ChatColor.RED + "Fire Protection")
                .replaceAll("PROTECTION_EXPLOSIONS", ChatColor.DARK_RED + "Blast Protection")
                .replaceAll("PROTECTION_PROJECTILE", ChatColor.GRAY + "Projectile Protection")
                .replaceAll("OXYGEN", ChatColor.DARK_PURPLE + "Respiration")
                .replaceAll("WATER_WORKER", ChatColor.DARK_AQUA + "Aqua Affinity")
                .replaceAll("PROTECTION_FALL", ChatColor.GREEN + "Feather Falling")

                + ChatColor.YELLOW + " which cost: " + ChatColor.GREEN
                + event.getExpLevelCost() + " exp ";



        // The key must match the config file exactly, including its underscores and question mark. A
        // missing key reads as false unless config defaults supply it, so the message goes the
        // permission route.
        if(plugin.getConfig().getBoolean("Enchant.Broadcast_Message_server_wide?")){
        // Uses the enchanter's server to send the finished line to every online player.
        event.getEnchanter().getServer().broadcastMessage(msg);}
        else {
            // Hands the same line to the plugin's permMessage together with the
            // "enchant.broadcast" node.
            plugin.permMessage("enchant.broadcast", msg);
        }




    }



}
