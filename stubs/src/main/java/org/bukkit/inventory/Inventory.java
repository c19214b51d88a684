package org.bukkit.inventory;

import java.util.*;
import java.util.stream.Collectors;

import org.bukkit.event.inventory.InventoryType;

/** Bukkit API stand-in: slots of item stacks, null for an empty slot. */
public class Inventory {
    private final InventoryType type;
    private final ItemStack[] slots;
    protected InventoryHolder holder;

    public Inventory(InventoryType type, int size, InventoryHolder holder) {
        this.type = type;
        this.slots = new ItemStack[size];
        this.holder = holder;
    }

    public InventoryType getType() {
        return type;
    }

    public InventoryHolder getHolder() {
        return holder;
    }

    public int getSize() {
        return slots.length;
    }

    public int getMaxStackSize() {
        // Fixed at 64 here, while Bukkit's inventories start at 64 and setMaxStackSize can change
        // it.
        return 64;
    }

    public ItemStack getItem(int index) {
        return slots[index];
    }

    public void setItem(int index, ItemStack item) {
        slots[index] = item;
    }

    public ItemStack[] getContents() {
        ItemStack[] contents = new ItemStack[getSize()];
        for (int i = 0; i < contents.length; i++) {
            contents[i] = getItem(i);
        }
        return contents;
    }

    /** Fills similar stacks up to their max stack size, then empty slots; returns what does not fit by its index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int n = 0; n < items.length; n++) {
            ItemStack item = items[n].clone();
            int max = Math.min(getMaxStackSize(), item.getType().getMaxStackSize());
            for (int pass = 0; pass < 2; pass++) {
                for (int i = 0; i < getSize() && item.getAmount() > 0; i++) {
                    ItemStack slot = getItem(i);
                    if (pass == 0 ? item.isSimilar(slot) : slot == null) {
                        int have = slot == null ? 0 : slot.getAmount();
                        int add = Math.min(max - have, item.getAmount());
                        if (add > 0) {
                            ItemStack stack = item.clone();
                            stack.setAmount(have + add);
                            setItem(i, stack);
                            item.setAmount(item.getAmount() - add);
                        }
                    }
                }
            }
            if (item.getAmount() > 0) {
                left.put(n, item);
            }
        }
        return left;
    }

    /** Takes each stack's amount from similar stacks, as far as they hold it. */
    public void removeItem(ItemStack... items) {
        // Returns nothing here, while Bukkit's removeItem returns a map of what it could not
        // remove, keyed by argument index.
        for (ItemStack removed : items) {
            int amount = removed.getAmount();
            for (int i = 0; i < getSize() && amount > 0; i++) {
                ItemStack slot = getItem(i);
                if (removed.isSimilar(slot)) {
                    int take = Math.min(amount, slot.getAmount());
                    amount -= take;
                    slot.setAmount(slot.getAmount() - take);
                    setItem(i, slot.getAmount() > 0 ? slot : null);
                }
            }
        }
    }

    /** Empties every slot that holds a stack equal to this one. */
    public void remove(ItemStack item) {
        for (int i = 0; i < getSize(); i++) {
            if (item.equals(getItem(i))) {
                setItem(i, null);
            }
        }
    }

    @Override
    public String toString() {
        return Arrays.stream(getContents()).filter(Objects::nonNull).collect(Collectors.toList()).toString();
    }
}
