package org.bukkit;

/** Bukkit API stand-in: the materials this plug-in and its example name. */
public enum Material {
    AIR(0), WOOD, STICK, PAPER, LEATHER, BOOK, ENCHANTED_BOOK(1), CHEST, TRAPPED_CHEST, DISPENSER, WORKBENCH;

    private final int maxStackSize;

    Material() {
        this(64);
    }

    Material(int maxStackSize) {
        this.maxStackSize = maxStackSize;
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }
}
