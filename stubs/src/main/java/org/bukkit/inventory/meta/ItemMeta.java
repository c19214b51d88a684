package org.bukkit.inventory.meta;

import java.util.*;

import org.bukkit.enchantments.Enchantment;

/** Bukkit API stand-in: an item's display name and enchantments. */
public class ItemMeta implements Cloneable {
    private String displayName;
    private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
    protected Map<Enchantment, Integer> stored = new LinkedHashMap<>();

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String name) {
        displayName = name;
    }

    public Map<Enchantment, Integer> getEnchants() {
        return new LinkedHashMap<>(enchants);
    }

    /** Keeps a level from 1 to the enchantment's maximum, or any level when told to ignore that. */
    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        return put(enchants, enchantment, level, ignoreLevelRestriction);
    }

    static boolean put(Map<Enchantment, Integer> map, Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        if (!ignoreLevelRestriction && (level < 1 || level > enchantment.getMaxLevel())) {
            return false;
        }
        // Reports true even when the enchantment already had this level, while Bukkit's meta
        // returns false for an unchanged level.
        map.put(enchantment, level);
        return true;
    }

    @Override
    public ItemMeta clone() {
        try {
            ItemMeta meta = (ItemMeta) super.clone();
            meta.enchants = new LinkedHashMap<>(enchants);
            meta.stored = new LinkedHashMap<>(stored);
            return meta;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ItemMeta)) {
            return false;
        }
        ItemMeta meta = (ItemMeta) o;
        return Objects.equals(displayName, meta.displayName) && enchants.equals(meta.enchants) && stored.equals(meta.stored);
    }

    @Override
    public int hashCode() {
        return Objects.hash(displayName, enchants, stored);
    }

    @Override
    public String toString() {
        return (displayName == null ? "" : "\"" + displayName + "\" ") + enchants + (stored.isEmpty() ? "" : " stores " + stored);
    }
}
