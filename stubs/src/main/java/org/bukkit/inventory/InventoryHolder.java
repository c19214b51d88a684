package org.bukkit.inventory;

/** Bukkit API stand-in: what holds an inventory. */
public interface InventoryHolder {
    Inventory getInventory();
}
