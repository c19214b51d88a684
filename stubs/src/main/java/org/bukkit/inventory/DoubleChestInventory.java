/*
 * Unlike Bukkit's DoubleChestInventory, with getLeftSide and getRightSide, this stub exposes
 * neither half.
 */
package org.bukkit.inventory;

import org.bukkit.block.DoubleChest;
import org.bukkit.event.inventory.InventoryType;

/** Bukkit API stand-in: one inventory over the two halves of a double chest. */
public class DoubleChestInventory extends Inventory {
    private final Inventory left, right;

    public DoubleChestInventory(Inventory left, Inventory right) {
        super(InventoryType.CHEST, left.getSize() + right.getSize(), null);
        this.left = left;
        this.right = right;
        holder = new DoubleChest(this);
    }

    @Override
    public ItemStack getItem(int index) {
        return index < left.getSize() ? left.getItem(index) : right.getItem(index - left.getSize());
    }

    @Override
    public void setItem(int index, ItemStack item) {
        if (index < left.getSize()) {
            left.setItem(index, item);
        } else {
            right.setItem(index - left.getSize(), item);
        }
    }
}
