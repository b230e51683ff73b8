// Stand-in for Bukkit's EnchantItemEvent: a player enchants an item at an enchanting table.
package org.bukkit.event.enchantment;

import java.util.Map;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.ItemStack;

/**
 * Unlike Bukkit's EnchantItemEvent, which is an InventoryEvent, this class extends no event type
 * and keeps only the enchanter, item, level cost and enchantments.
 */
public class EnchantItemEvent implements Cancellable {
    private final Player enchanter;
    private final ItemStack item;
    private final int level;
    private final Map<Enchantment, Integer> enchants;
    private boolean cancelled;

    public EnchantItemEvent(Player enchanter, ItemStack item, int level, Map<Enchantment, Integer> enchants) {
        this.enchanter = enchanter;
        this.item = item;
        this.level = level;
        this.enchants = enchants;
    }

    public Player getEnchanter() {
        return enchanter;
    }

    public ItemStack getItem() {
        return item;
    }

    public int getExpLevelCost() {
        return level;
    }

    public Map<Enchantment, Integer> getEnchantsToAdd() {
        return enchants;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
