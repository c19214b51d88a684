package minecraft16.autocrafters;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Inventory helpers for AutoCrafter: a copy to try a craft on, and removal by type and data byte.
 */
public class InventoryInterface {

    /**
     * Makes a new inventory of the same size holding copies of the stacks, so that taking from it
     * leaves the original as it was.
     */
    public static Inventory cloneInventory(Inventory inv) {
        Inventory clone = Bukkit.createInventory(null, inv.getSize());
        for (int x = 0; x < inv.getSize(); x++) {
            if (inv.getItem(x) != null) {
                clone.setItem(x, inv.getItem(x).clone());
            }
        }
        return clone;
    }

    /**
     * Takes amount items of the type and data byte from the stacks; data -1 matches any data.
     *
     * @return false if there were not that many, and then nothing is taken
     */
    public static boolean removeItem(Inventory inv, Material type, byte data, int amount) {
        int found = 0;
        for (ItemStack stack : inv.getContents()) {
            if (matches(stack, type, data)) {
                found += stack.getAmount();
            }
        }
        if (found < amount) {
            return false;
        }
        for (int x = 0; x < inv.getSize() && amount > 0; x++) {
            ItemStack stack = inv.getItem(x);
            if (matches(stack, type, data)) {
                int take = Math.min(amount, stack.getAmount());
                amount -= take;
                stack.setAmount(stack.getAmount() - take);
                inv.setItem(x, stack.getAmount() > 0 ? stack : null);
            }
        }
        return true;
    }

    private static boolean matches(ItemStack stack, Material type, byte data) {
        return stack != null && stack.getType() == type && (data == -1 || stack.getData().getData() == data);
    }
}
