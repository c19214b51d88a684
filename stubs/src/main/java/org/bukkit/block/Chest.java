package org.bukkit.block;

import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.*;

/** Bukkit API stand-in: a chest, one half of a double chest when one of its type is beside it. */
public class Chest extends BlockState implements InventoryHolder {
    private static final BlockFace[] SIDES = {BlockFace.NORTH, BlockFace.SOUTH, BlockFace.EAST, BlockFace.WEST};

    Chest(Block block) {
        super(block);
        inventory = new Inventory(InventoryType.CHEST, 27, this);
    }

    @Override
    public Inventory getInventory() {
        for (BlockFace side : SIDES) {
            Block other = getBlock().getRelative(side);
            if (other.getType() == getBlock().getType()) {
                return new DoubleChestInventory(inventory, ((Chest) other.getState()).inventory);
            }
        }
        return inventory;
    }
}
