/*
 * Unlike Bukkit's InventoryView, this stub has no bottom inventory.
 */
package org.bukkit.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;

/** Bukkit API stand-in: an inventory a player has open. */
public class InventoryView {
    private final Inventory top;
    private final Player player;

    public InventoryView(Inventory top, Player player) {
        this.top = top;
        this.player = player;
    }

    public InventoryType getType() {
        return top.getType();
    }

    public Inventory getTopInventory() {
        return top;
    }

    public Player getPlayer() {
        return player;
    }
}
