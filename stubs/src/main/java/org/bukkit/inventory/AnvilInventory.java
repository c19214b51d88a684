package org.bukkit.inventory;

import org.bukkit.event.inventory.InventoryType;

/** Bukkit API stand-in: an anvil, inputs in slots 0 and 1, the result in 2. */
public class AnvilInventory extends Inventory {
    public AnvilInventory() {
        super(InventoryType.ANVIL, 3, null);
    }
}
