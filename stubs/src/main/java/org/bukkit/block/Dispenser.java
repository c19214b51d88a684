package org.bukkit.block;

import org.bukkit.Bukkit;
import org.bukkit.event.block.BlockDispenseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.*;

/** Bukkit API stand-in: a dispenser with a custom name and nine slots. */
public class Dispenser extends BlockState implements InventoryHolder {
    private String customName;

    Dispenser(Block block) {
        super(block);
        inventory = new Inventory(InventoryType.DISPENSER, 9, this);
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }

    /** Fires the first item, one of it, as a BlockDispenseEvent; it leaves only when nobody cancels. */
    public boolean dispense() {
        for (int i = 0; i < inventory.getSize(); i++) {
            ItemStack item = inventory.getItem(i);
            if (item != null) {
                ItemStack one = item.clone();
                one.setAmount(1);
                BlockDispenseEvent event = new BlockDispenseEvent(getBlock(), one);
                Bukkit.getServer().getPluginManager().callEvent(event);
                if (!event.isCancelled()) {
                    item.setAmount(item.getAmount() - 1);
                    inventory.setItem(i, item.getAmount() > 0 ? item : null);
                }
                return true;
            }
        }
        return false;
    }
}
