package org.bukkit.block;

import java.util.*;

import org.bukkit.*;
import org.bukkit.inventory.ItemStack;

/**
 * Stand-in for a block of a Minecraft world. Its raw data is its facing (0 down, 1 up, 2 north,
 * 3 south, 4 west, 5 east) with 0x8 set while it is powered.
 */
public class Block {
    private final World world;
    private final int x, y, z;
    private Material type;
    private byte facing;
    private boolean powered;
    private BlockState state;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        setType(Material.AIR);
    }

    public Material getType() {
        return type;
    }

    /** Gives the block a new state: a container gets an empty inventory. */
    public void setType(Material type) {
        this.type = type;
        if (type == Material.CHEST || type == Material.TRAPPED_CHEST) {
            state = new Chest(this);
        } else if (type == Material.DISPENSER) {
            state = new Dispenser(this);
        } else {
            state = new BlockState(this);
        }
    }

    public byte getData() {
        return (byte) (facing | (powered ? 0x8 : 0));
    }

    public void setData(byte facing) {
        this.facing = facing;
    }

    public boolean isBlockIndirectlyPowered() {
        return powered;
    }

    public void setPowered(boolean powered) {
        this.powered = powered;
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    public Block getRelative(BlockFace face) {
        return world.getBlockAt(x + face.modX, y + face.modY, z + face.modZ);
    }

    public BlockState getState() {
        return state;
    }

    /** The block's own item and, for a container, its contents. */
    public Collection<ItemStack> getDrops() {
        List<ItemStack> drops = new ArrayList<>();
        if (type != Material.AIR) {
            drops.add(new ItemStack(type));
        }
        if (state.inventory != null) {
            for (ItemStack item : state.inventory.getContents()) {
                if (item != null) {
                    drops.add(item);
                }
            }
        }
        return drops;
    }
}
