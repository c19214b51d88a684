package org.bukkit;

import java.util.*;

import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;

/** Stand-in for a Minecraft world: blocks kept by coordinates, and the items dropped in it. */
public class World {
    private final String name;
    private final Map<String, Block> blocks = new HashMap<>();
    private final List<ItemStack> dropped = new ArrayList<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(x + "," + y + "," + z, key -> new Block(this, x, y, z));
    }

    /**
     * Every chunk counts as loaded here; Bukkit answers from the chunk's actual state.
     */
    public boolean isChunkLoaded(int x, int z) {
        return true;
    }

    public void dropItemNaturally(Location location, ItemStack item) {
        dropped.add(item);
    }

    public List<ItemStack> getDroppedItems() {
        return dropped;
    }
}
