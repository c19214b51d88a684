package org.bukkit.block;

import org.bukkit.inventory.Inventory;

/** Bukkit API stand-in: what a block holds beside its type; kept with the block. */
public class BlockState {
    private final Block block;
    Inventory inventory;

    BlockState(Block block) {
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }
}
