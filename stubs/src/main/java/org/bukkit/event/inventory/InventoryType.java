package org.bukkit.event.inventory;

/** Bukkit API stand-in: the kinds of inventory this plug-in meets. */
public enum InventoryType {
    CHEST, DISPENSER, ANVIL
}
