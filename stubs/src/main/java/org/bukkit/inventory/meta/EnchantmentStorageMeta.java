package org.bukkit.inventory.meta;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;

/** Bukkit API stand-in: the meta of an enchanted book, which stores enchantments. */
public class EnchantmentStorageMeta extends ItemMeta {

    public boolean addStoredEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        return put(stored, enchantment, level, ignoreLevelRestriction);
    }

    public Map<Enchantment, Integer> getStoredEnchants() {
        return new LinkedHashMap<>(stored);
    }
}
