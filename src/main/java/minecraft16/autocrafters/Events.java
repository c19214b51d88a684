package minecraft16.autocrafters;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Dispenser;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockDispenseEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.inventory.PrepareAnvilEvent;
import org.bukkit.inventory.AnvilInventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Bukkit listener that ties named dispensers to AutoCrafter objects and handles anvil upgrades
 * with enchanted books.
 */
public class Events implements Listener {
    Main main;

    public Events(Main plugin) { // Keeps the plugin to access its config and crafters
        this.main = plugin;
    }

    @EventHandler
    public void onPlace(BlockPlaceEvent event) {
        if (event.getBlock().getType().equals(Material.DISPENSER)) {
            // Gets the name of the Dispenser placed
            String customName = ((Dispenser) event.getBlock().getState()).getCustomName();
            if (customName != null) {
                // Checks if the name of the dispenser is equal to AutoCrafter
                if (customName.equals("AutoCrafter")) {
                    ItemStack item = event.getItemInHand();
                    Location loc = event.getBlockPlaced().getLocation();
                    // Creates a AutoCrafter object pulling speed and Auto level from enchantments
                    AutoCrafter crafter = new AutoCrafter(loc.getWorld().getName(), loc, item.getEnchantmentLevel(Enchantment.DIG_SPEED), item.getEnchantmentLevel(Enchantment.ARROW_INFINITE));
                    // Nerf and the blacklist reach every new crafter, as in Main's restore.
                    if (main.nerf == true) {
                        crafter.nerf();
                    }
                    crafter.setBlacklist(main.blacklist);
                    crafter.save(main.special);
                    // The new crafter is held in memory and written to data.yml immediately.
                    main.crafters.add(crafter);
                    main.saveSpecial();
                }
            }
        }
    }

    @EventHandler
    public void onBreak(BlockBreakEvent event) {
        if (event.getBlock().getType().equals(Material.DISPENSER)) {
            Block block = event.getBlock();
            Location loc = block.getLocation();
            // Gets the crafter out of main.crafters that matches this location
            AutoCrafter crafter = getCrafter(loc);
            if (crafter == null) {
                return;
            }
            // The crafter leaves the in-memory list even when it has no data.yml entry. In that
            // case the vanilla break goes ahead.
            main.crafters.remove(crafter);
            // Creates the drops for the AutoCrafter with correct enchantment levels
            if (crafter.remove(main.special) == true) {
                ItemStack item = new ItemStack(block.getType());
                ItemMeta meta = item.getItemMeta();
                meta.setDisplayName("AutoCrafter");
                meta.addEnchant(Enchantment.DIG_SPEED, crafter.efficiency, false);
                meta.addEnchant(Enchantment.ARROW_INFINITE, crafter.Auto, false);
                item.setItemMeta(meta);
                // drops all of the items the dispenser had
                for (ItemStack drop : block.getDrops()) {
                    if (drop.getType() != Material.DISPENSER) {
                        block.getLocation().getWorld().dropItemNaturally(loc, drop);
                    }
                }
                block.getLocation().getWorld().dropItemNaturally(loc, item);
                // Cancelling and setting AIR stops the vanilla drop of a plain dispenser.
                event.setCancelled(true);
                block.setType(Material.AIR);
                main.saveSpecial();
            }
        }
    }

    @EventHandler
    public void onDispense(BlockDispenseEvent event) {
        Block block = event.getBlock();
        Location loc = block.getLocation();
        if (block.getType().equals(Material.DISPENSER)) {
            // Gets the name of the dispenser and in turn this prevents regular dispensers from crafting in this plugin
            String customName = ((Dispenser) block.getState()).getCustomName();
            if (customName != null) {
                if (customName.equals("AutoCrafter")) {
                    // Craft() is for checking the inventory and converting the items
                    try {
                        // A named dispenser with no registered crafter gives null here, and the
                        // NullPointerException is caught.
                        getCrafter(loc).Craft(event.getItem());
                    } catch (NullPointerException e) { // If no crafter is found at this location
                        System.out.println("ERROR!");
                    }
                    // The event is cancelled whether or not crafting happened.
                    event.setCancelled(true); // Prevents the item leaving the Crafter.
                }
            }
        }
    }

    /**
     * Returns the AutoCrafter object at the location or null if none exists
     * 
     * @return AutoCrafter
     */
    private AutoCrafter getCrafter(Location loc) {
        // Rebinds a crafter's world lazily, because its world may not have been loaded at startup.
        for (AutoCrafter crafter : main.crafters) {
            // Reloads the world if it was not available when the crafter was loaded
            if (crafter.location.getWorld() == null) {
                crafter.location = new Location(main.getServer().getWorld(crafter.world), crafter.location.getX(), crafter.location.getY(), crafter.location.getZ());
            }
            if (crafter.location.equals(loc)) return crafter;

        }
        return null;
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent e) {
        if (e.getWhoClicked() instanceof Player) {
            // Checks to see if inventory is an anvil
            if (e.getView().getType() == InventoryType.ANVIL) {
                AnvilInventory anvilInv = (AnvilInventory) e.getInventory();
                int slot = e.getRawSlot();
                // Slots 0 and 1 are the anvil inputs, and raw slot 2 is the result.
                ItemStack itemsInAnvil[] = anvilInv.getContents();
                if (itemsInAnvil[0] == null || itemsInAnvil[1] == null)
                    return;
                // checks to make sure item 1 is a AutoCrafter and item 2 is a Enchanted book
                if (itemsInAnvil[0].getType() == Material.DISPENSER && itemsInAnvil[1].getType() == Material.ENCHANTED_BOOK) {
                    // raw slot 2 is the result slot, meaning the player is taking out the new item
                    if (slot == 2) {
                        ItemStack crafterItem = itemsInAnvil[0];
                        EnchantmentStorageMeta bookMeta = (EnchantmentStorageMeta) itemsInAnvil[1].getItemMeta();
                        ItemStack result = crafterItem.clone();
                        anvilInv.removeItem(crafterItem);
                        // Unsafe enchanting skips level caps and item checks, so any stored level
                        // transfers as-is.
                        result.addUnsafeEnchantments(bookMeta.getStoredEnchants());
                        anvilInv.remove(itemsInAnvil[1]);
                        anvilInv.addItem(result);
                    }
                }
            }
        }
    }

    @EventHandler
    public void onPrepareAnvilEvent(PrepareAnvilEvent event) {
        // Checks if item one or two are null objects.
        if (event.getInventory().getItem(0) == null || event.getInventory().getItem(1) == null) {
            return;
        }
        // checks to make sure item 1 is a AutoCrafter and item 2 is a Enchanted book
        if (event.getInventory().getItem(0).getType() == Material.DISPENSER && event.getInventory().getItem(1).getType() == Material.ENCHANTED_BOOK) {
            EnchantmentStorageMeta bookMeta = (EnchantmentStorageMeta) event.getInventory().getItem(1).getItemMeta();
            ItemStack result = event.getInventory().getItem(0).clone();
            result.addUnsafeEnchantments(bookMeta.getStoredEnchants());
            // The anvil preview uses the same merge as the click handler, so the shown result
            // matches what is taken.
            event.setResult(result);
        }
    }
}
