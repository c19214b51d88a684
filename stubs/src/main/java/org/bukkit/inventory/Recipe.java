package org.bukkit.inventory;

/** Bukkit API stand-in: a crafting recipe. */
public interface Recipe {
    /** A copy of what the recipe gives. */
    ItemStack getResult();
}
