package org.bukkit;

import org.bukkit.plugin.java.JavaPlugin;

/** Bukkit API stand-in: the name of a recipe, which nothing here reads back. */
public class NamespacedKey {
    public NamespacedKey(JavaPlugin plugin, String key) {
    }

    public static NamespacedKey minecraft(String key) {
        return new NamespacedKey(null, key);
    }
}
