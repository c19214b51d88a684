package org.bukkit.block;

import org.bukkit.inventory.*;

/** Bukkit API stand-in: the holder of a double chest's inventory. */
public class DoubleChest implements InventoryHolder {
    private final DoubleChestInventory inventory;

    public DoubleChest(DoubleChestInventory inventory) {
        this.inventory = inventory;
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }
}
