package org.bukkit.enchantments;

/** Bukkit API stand-in: the enchantments this plug-in reads, with their maximum levels. */
public enum Enchantment {
    DIG_SPEED(5), ARROW_INFINITE(1);

    private final int maxLevel;

    Enchantment(int maxLevel) {
        this.maxLevel = maxLevel;
    }

    public int getMaxLevel() {
        return maxLevel;
    }
}
