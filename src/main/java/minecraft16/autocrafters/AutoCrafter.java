package minecraft16.autocrafters;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Chest;
import org.bukkit.block.DoubleChest;
import org.bukkit.configuration.MemorySection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.DoubleChestInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.ShapelessRecipe;

/**
 * One crafter per dispenser location. The nerf flag and the blacklist are static, so every
 * instance shares them.
 */
public class AutoCrafter {
    /**
     * Only nerf() assigns this, and only ever to true, so once one crafter is nerfed every crafter
     * crafts at speed 0.
     */
    private static boolean nerf = false;
    private static List<Material> blacklist = new ArrayList<>();
    /**
     * Compared with Location.equals in Events, so this must be the block location of the
     * dispenser.
     */
    public Location location;
    public String world;
    public int efficiency = 0;
    public int Auto = 0;

    /**
     * This is the main Constructor that defines an Object of AutoCrafter
     *
     * @param world The name of world the AutoCrafter is in
     * @param loc the xyz cords of the AutoCrafter
     * @param eff the level of efficiency
     * @param Auto the level of power
     */
    public AutoCrafter(String world, Location loc, int eff, int Auto) {
        location = loc;
        efficiency = eff;
        this.world = world;
        this.Auto = Auto;
    }

    // Collects the ingredients of a shaped or shapeless recipe, merging similar stacks up to their max stack size
    public static List<ItemStack> getIngredients(Recipe recipe) {
        List<ItemStack> ingredients = new ArrayList<>();
        if (recipe instanceof ShapedRecipe) {
            ShapedRecipe sr = (ShapedRecipe) recipe;
            for (String row : sr.getShape()) {
                for (int i = 0; i < row.length(); i++) {
                    // Empty cells in the shape map to null. isSimilar(null) is false, so they skip
                    // merging and are dropped by the check below.
                    ItemStack stack = sr.getIngredientMap().get(row.charAt(i));
                    for (ItemStack ing : ingredients) {
                        int mss = ing.getType().getMaxStackSize();
                        // Only stacks with room take more, and any overflow carries on to the next
                        // stack. With a max of 16, an existing 15 plus 3 becomes 16, and 2 remain.
                        if (ing.isSimilar(stack) && ing.getAmount() < mss) {
                            int canAdd = mss - ing.getAmount();
                            int add = Math.min(canAdd, stack.getAmount());
                            ing.setAmount(ing.getAmount() + add);
                            int remaining = stack.getAmount() - add;
                            if (remaining < 1) {
                                // Nulling the stack marks it as fully merged, so it is not added
                                // again as its own entry.
                                stack = null;
                                break;
                            } else {
                                stack.setAmount(remaining);
                            }
                        }
                    }
                    if (stack != null && stack.getAmount() > 0) {
                        ingredients.add(stack);
                    }
                }
            }
        } else if (recipe instanceof ShapelessRecipe) {
            for (ItemStack i : ((ShapelessRecipe) recipe).getIngredientList()) {
                for (ItemStack ing : ingredients) {
                    int mss = ing.getType().getMaxStackSize();
                    if (ing.isSimilar(i) && ing.getAmount() < mss) {
                        int canAdd = mss - ing.getAmount();
                        ing.setAmount(ing.getAmount() + (Math.min(canAdd, i.getAmount())));
                        int remaining = i.getAmount() - Math.min(canAdd, i.getAmount());
                        if (remaining < 1) {
                            // Marks it as fully merged, so it is not added again as its own entry.
                            i.setAmount(0);
                            break;
                        } else {
                            i.setAmount(remaining);
                        }

                    }
                }
                if (i.getAmount() > 0) {
                    ingredients.add(i);
                }
            }
        }
        return ingredients;
    }

    /**
     * Sets Nerf for all AutoCrafters
     */
    public void nerf() {
        nerf = true;
    }

    /**
     * Sets the blacklist List for all AutoCrafters
     */
    public void setBlacklist(List<Material> list) {
        blacklist = list;
    }

    /**
     * Saves the object to special (data.yml)
     */
    public void save(YamlConfiguration db) {
        // The key order is world, then y, then x, then z. Main's loader depends on y coming before
        // x.
        String key =
                        world + "." + location.getBlockY() + "." + location.getBlockX() + "." + location.getBlockZ();
        db.set(key + ".SpeedLevel", efficiency);
        db.set(key + ".Auto", Auto);
    }

    /**
     * Removes the object from special(data.yml). Also will remove the parents if they become empty, in order to keep them from building up.
     * 
     * @return true if successful, false if nothing happen
     */
    public boolean remove(YamlConfiguration db) {
        String key =
                        world + "." + location.getBlockY() + "." + location.getBlockX() + "." + location.getBlockZ();
        if (db.contains(key)) {
            db.set(key, null);
            // After the leaf is cleared, the x section and then the y section are removed when
            // empty. The casts assume both sections exist, which holds because the leaf key was
            // present.
            if (((MemorySection) db.get(world + "." + location.getBlockY() + "." + location.getBlockX()))
                            .getKeys(false).isEmpty()) { // Makes sure parents are removed if become empty
                                                         // should keep this from getting out of control
                db.set(world + "." + location.getBlockY() + "." + location.getBlockX(), null);
                if (((MemorySection) db.get(world + "." + location.getBlockY())).getKeys(false).isEmpty()) {
                    db.set(world + "." + location.getBlockY(), null);
                }
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Returns the facing of a Block and its opposite
     * 
     * @return BlockFace [] with the facing at [0] and the opposite at [1]
     */
    public BlockFace[] getFacing(Block block) {
        BlockFace facing = BlockFace.SELF;
        BlockFace opposite = BlockFace.SELF;
        // Maps the dispenser's raw data value to a facing. Any other value leaves both entries as
        // SELF.
        switch (block.getData()) {
            case 0x8:
                facing = BlockFace.DOWN;
                opposite = BlockFace.UP;
                break;

            case 0x9:
                facing = BlockFace.UP;
                opposite = BlockFace.DOWN;
                break;

            case 0xa:
                facing = BlockFace.NORTH;
                opposite = BlockFace.SOUTH;
                break;

            case 0xb:
                facing = BlockFace.SOUTH;
                opposite = BlockFace.NORTH;
                break;

            case 0xc:
                facing = BlockFace.WEST;
                opposite = BlockFace.EAST;
                break;

            case 0xd:
                facing = BlockFace.EAST;
                opposite = BlockFace.WEST;
                break;
            default:
                break;
        }
        return new BlockFace[] {facing, opposite};
    }

    /**
     * This Method will attempt to craft the specified Item. It tries once, plus once more for each speed level.
     *
     * @param craftable the Item that needs to be crafted
     */
    public void Craft(ItemStack craftable) {
        try {
            Block block = location.getBlock();
            // Makes sure that the dispenser faces a chest; getFacing returns the facing at [0] and its opposite at [1]
            if (block.getRelative(getFacing(block)[0]).getType() == Material.TRAPPED_CHEST
                            || block.getRelative(getFacing(block)[0]).getType() == Material.CHEST) {
                // Checks if the block behind the dispenser is a chest
                if (block.getRelative(getFacing(block)[1]).getType() == Material.TRAPPED_CHEST
                                || block.getRelative(getFacing(block)[1]).getType() == Material.CHEST) {
                    // The chest the dispenser faces receives output, and the chest behind it
                    // supplies ingredients.
                    Chest output = (Chest) block.getRelative(getFacing(block)[0]).getState();
                    Chest input = (Chest) block.getRelative(getFacing(block)[1]).getState();
                    // Gets the inventories of each chest.
                    Inventory out = output.getInventory();
                    Inventory in = input.getInventory();

                    // If either of these is part of a double chest, the whole double chest inventory is used.
                    if (out instanceof DoubleChestInventory) {
                        DoubleChest doubleChest = (DoubleChest) out.getHolder();
                        out = doubleChest.getInventory();
                    }

                    if (in instanceof DoubleChestInventory) {
                        DoubleChest doubleChest = (DoubleChest) in.getHolder();
                        in = doubleChest.getInventory();
                    }
                    // Nerf overrides efficiency, giving exactly one attempt per call.
                    int speed = nerf ? 0 : efficiency;
                    // The loop runs once plus once per efficiency level, so the level is the number of extra crafts.
                    for (int x = 0; x <= speed; x++) {
                        if (!blacklist.contains(craftable.getType())) {
                            boolean hasRoom = false;
                            // Room means any empty slot, or a slot of the same type below the
                            // input inventory's max stack size. This only gates the attempt;
                            // addItem may still not fit the result.
                            for (int x1 = 0; x1 < out.getSize(); x1++) {
                                if (out.getItem(x1) == null) {
                                    hasRoom = true;
                                    break;
                                } else {
                                    if (out.getItem(x1).getAmount() < in.getMaxStackSize()) {
                                        if (out.getItem(x1).getType() == craftable.getType()) {
                                            hasRoom = true;
                                        }
                                    }
                                }
                            }
                            // Checks if there is any room in inventory
                            if (hasRoom) {
                                // Gets all the recipes for this item
                                for (Recipe r : Bukkit.getServer().getRecipesFor(craftable)) {
                                    boolean canCraft = false;
                                    // Only shaped and shapeless recipes are handled. The craft is simulated on a clone of the input inventory first; if it fails the next recipe is tried
                                    if (r instanceof ShapedRecipe || r instanceof ShapelessRecipe) {
                                        List<ItemStack> ingredients = getIngredients(r);
                                        // Removing from a copy first means a missing later
                                        // ingredient leaves the real input untouched.
                                        Inventory cloneInv = InventoryInterface.cloneInventory(in);
                                        canCraft = true;
                                        for (ItemStack stack : ingredients) {
                                            if (InventoryInterface.removeItem(cloneInv, stack.getType(), stack.getData().getData(), stack.getAmount()) == false) {
                                                canCraft = false;
                                                break;
                                            }
                                        }
                                    }

                                    // If that craft can be made the real inventory will have the items removed (not cloned) and the result is put into the destination chest.
                                    if (canCraft) {
                                        // The ingredient list is rebuilt from the recipe rather
                                        // than reusing the simulated one. Removal is matched by
                                        // type, data byte and amount.
                                        for (ItemStack stack : getIngredients(r)) {
                                            InventoryInterface.removeItem(in, stack.getType(), stack.getData().getData(), stack.getAmount());
                                        }
                                        for (ItemStack left : out.addItem(r.getResult()).values()) {
                                            location.getWorld().dropItemNaturally(location, left);
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) { // In case there is no chest behind dispenser, this prevents error
            e.printStackTrace();

        }
    }
}
