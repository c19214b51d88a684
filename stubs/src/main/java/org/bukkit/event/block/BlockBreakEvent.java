package org.bukkit.event.block;

import org.bukkit.block.Block;

/** Bukkit API stand-in: a player breaks a block. */
public class BlockBreakEvent extends BlockEvent {
    public BlockBreakEvent(Block block) {
        super(block);
    }
}
