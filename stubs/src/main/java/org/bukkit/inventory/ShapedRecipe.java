package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;

/** Bukkit API stand-in: a recipe laid out in rows; a plain material takes any data. */
public class ShapedRecipe implements Recipe {
    private final ItemStack result;
    private String[] shape;
    private final Map<Character, ItemStack> ingredients = new HashMap<>();

    public ShapedRecipe(NamespacedKey key, ItemStack result) {
        // The key is ignored here, while Bukkit keeps it for getKey.
        this.result = result.clone();
    }

    public ShapedRecipe shape(String... shape) {
        this.shape = shape.clone();
        return this;
    }

    public ShapedRecipe setIngredient(char key, Material ingredient) {
        ingredients.put(key, new ItemStack(ingredient, 1, (short) -1));
        return this;
    }

    public String[] getShape() {
        return shape.clone();
    }

    public Map<Character, ItemStack> getIngredientMap() {
        Map<Character, ItemStack> map = new HashMap<>();
        for (Map.Entry<Character, ItemStack> entry : ingredients.entrySet()) {
            map.put(entry.getKey(), entry.getValue().clone());
        }
        return map;
    }

    @Override
    public ItemStack getResult() {
        return result.clone();
    }
}
