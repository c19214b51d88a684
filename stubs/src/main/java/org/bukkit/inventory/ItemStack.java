package org.bukkit.inventory;

import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.MaterialData;

/** Bukkit API stand-in: a stack of items with a data byte and a meta, which is handed out as a copy. */
public class ItemStack implements Cloneable {
    private final Material type;
    private int amount;
    private final byte data;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this(type, amount, (short) 0);
    }

    public ItemStack(Material type, int amount, short damage) {
        this.type = type;
        this.amount = amount;
        this.data = (byte) damage;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public MaterialData getData() {
        return new MaterialData(data);
    }

    public ItemMeta getItemMeta() {
        if (meta != null) {
            return meta.clone();
        }
        // A fresh meta for every type here, while Bukkit returns null for air.
        return type == Material.ENCHANTED_BOOK ? new EnchantmentStorageMeta() : new ItemMeta();
    }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta == null ? null : meta.clone();
        // Always true here, while Bukkit returns false when the meta does not fit the item's type.
        return true;
    }

    public int getEnchantmentLevel(Enchantment enchantment) {
        Integer level = getItemMeta().getEnchants().get(enchantment);
        return level == null ? 0 : level;
    }

    /** Adds the enchantments at their levels, past every limit. */
    public void addUnsafeEnchantments(Map<Enchantment, Integer> enchantments) {
        ItemMeta meta = getItemMeta();
        for (Map.Entry<Enchantment, Integer> entry : enchantments.entrySet()) {
            meta.addEnchant(entry.getKey(), entry.getValue(), true);
        }
        setItemMeta(meta);
    }

    /** Equal but for the amount. */
    public boolean isSimilar(ItemStack stack) {
        return stack != null && type == stack.type && data == stack.data && getItemMeta().equals(stack.getItemMeta());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemStack && isSimilar((ItemStack) o) && amount == ((ItemStack) o).amount;
    }

    @Override
    public int hashCode() {
        // The meta is left out of the hash here, though Bukkit's hash includes it.
        return Objects.hash(type, amount, data);
    }

    @Override
    public ItemStack clone() {
        try {
            // The meta is never changed in place, so the copy may share it.
            return (ItemStack) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        return type + " x" + amount + (meta == null ? "" : " " + meta);
    }
}
