package org.bukkit;

import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

/** Bukkit API stand-in: the running server, which the host sets. */
public final class Bukkit {
    private static Server server;

    public static Server getServer() {
        return server;
    }

    public static void setServer(Server server) {
        Bukkit.server = server;
    }

    /**
     * Any size is accepted here; Bukkit requires a multiple of 9 and throws otherwise.
     */
    public static Inventory createInventory(InventoryHolder owner, int size) {
        return new Inventory(InventoryType.CHEST, size, owner);
    }
}
