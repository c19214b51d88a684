package org.bukkit;

import java.util.*;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/** Stand-in for a Minecraft server: its loaded worlds, recipes, listeners and scheduler. */
public class Server {
    private final Map<String, World> worlds = new HashMap<>();
    private final List<Recipe> recipes = new ArrayList<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();

    public void addWorld(World world) {
        worlds.put(world.getName(), world);
    }

    public World getWorld(String name) {
        return worlds.get(name);
    }

    public boolean addRecipe(Recipe recipe) {
        return recipes.add(recipe);
    }

    /**
     * Matches by type only; Bukkit's also compares the data value unless that value is -1.
     */
    public List<Recipe> getRecipesFor(ItemStack result) {
        List<Recipe> found = new ArrayList<>();
        for (Recipe recipe : recipes) {
            if (recipe.getResult().getType() == result.getType()) {
                found.add(recipe);
            }
        }
        return found;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }
}
