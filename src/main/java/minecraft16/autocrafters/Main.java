package minecraft16.autocrafters;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.block.Dispenser;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Plugin entry point. Loads config and data.yml, rebuilds crafters, registers the listener and the
 * crafting recipe, and optionally starts the auto-fire task.
 */
public class Main extends JavaPlugin {
    public static HashMap<String, String[]> savedAutoCrafter = new HashMap<String, String[]>();
    public FileConfiguration config = this.getConfig();
    public YamlConfiguration special;
    public List<Material> blacklist = new ArrayList<>();
    public boolean nerf;
    public int autoSpeed;
    public List<AutoCrafter> crafters;
    Logger logger = this.getLogger();
    BukkitScheduler scheduler = this.getServer().getScheduler();
    private File specialf;

    /*
     * This is the definition for what happens when this plugin is enabled.
     * 
     */
    public void onEnable() {
        new Metrics(this);
        crafters = new ArrayList<>(); // The List that stores all the crafters
        logger.info("AutoCrafters are now enabled!");
        createConfig(); // Makes config if not exists and loads special file
        getServer().getPluginManager().registerEvents(new Events(this), this); // Registers all events in Events.java
        nerf = config.getBoolean("Nerf"); // Gets Nerf level
        autoSpeed = config.getInt("Auto"); // Gets Auto level
        // Unknown material names are skipped with a warning, and the rest still load.
        for (String name : config.getStringList("Blacklist")) {
            try {
                blacklist.add(Material.valueOf(name)); // Loads all the Blacklisted Items for config. They are checked against as the AutoCrafter tends to Craft items
                logger.info(name + " added to blacklist!");
            } catch (IllegalArgumentException e) {
                logger.warning(name + " Is not a vaild item to blacklist!"); // warns admin that the item could not be blacklisted because there is no material value for it
            }
        }
        /*
         * The crafters are stored in the data.yml in the format
         *
         * world.y.x.z.SpeedLevel = speed level
         * world.y.x.z.Auto = auto level
         */
        for (String key : special.getKeys(true)) {
            // Checks if the current Key is a "Speed" node
            if (key.contains("Speed")) {
                /*
                 * Splits the key "world.y.x.z.SpeedLevel" into {world, y, x, z, SpeedLevel}.
                 * The Location is then built as (world, x, y, z).
                 */
                String[] parts = key.replace(".", "@").split("@");
                // getWorld returns null for an unloaded world. The crafter keeps the world name so
                // the location can be rebound later.
                Location loc = new Location(getServer().getWorld(parts[0]), Integer.parseInt(parts[2]), Integer.parseInt(parts[1]), Integer.parseInt(parts[3]));
                // gets the Speed Level of the AutoCrafter
                int speed = special.getInt(key);
                // Entries without an Auto node default to 0, which never auto-fires.
                int Auto = 0;
                // Reads the Auto level if it is stored
                if (special.contains(parts[0] + "." + parts[1] + "." + parts[2] + "." + parts[3] + ".Auto")) {
                    Auto = special.getInt(parts[0] + "." + parts[1] + "." + parts[2] + "." + parts[3] + ".Auto");
                }

                AutoCrafter autoCrafter = new AutoCrafter(parts[0], loc, speed, Auto);
                crafters.add(autoCrafter);
                // Both setters write static fields, so they apply to every crafter, not only this
                // one.
                if (nerf == true) {
                    autoCrafter.nerf();
                }
                autoCrafter.setBlacklist(blacklist);
            }
        }

        // The Auto config value is the repeat period in ticks, and 0 disables auto-firing.
        if (autoSpeed != 0) {
            StartAuto();
        }
        // Making the recipe so player can create the AutoCrafter.
        @SuppressWarnings("deprecation")
        ItemStack crafter = new ItemStack(Material.DISPENSER);
        ItemMeta im = crafter.getItemMeta();
        im.setDisplayName("AutoCrafter");
        crafter.setItemMeta(im);
        ShapelessRecipe crafterR = new ShapelessRecipe(new NamespacedKey(this, "crafter"), crafter);
        crafterR.addIngredient(Material.DISPENSER);
        // The recipe takes one dispenser plus eight crafting tables.
        crafterR.addIngredient(8, Material.WORKBENCH);
        getServer().addRecipe(crafterR);
    }

    // Cancels all scheduled tasks and saves the data when disabled
    public void onDisable() {
        // Stops the auto-fire task before the final save.
        scheduler.cancelTasks(this);
        saveSpecial();
        logger.info("AutoCrafters are now disabled! :(");
    }

    /**
     * Used as a universal way to save the location and values; it will save them to a file called data.yml
     */
    public void saveSpecial() {
        try {
            special.save(specialf);
        } catch (IOException e) {
            logger.warning("Did you make the plugins folder read only???");
            e.printStackTrace();
        }
    }

    /**
     * This method checks and creates a Config if it has not been created, Then goes on to create a special called data.yml this stores all of the important data about the location of AutoCrafters and if they will work.
     */
    private void createConfig() {
        try {
            if (!getDataFolder().exists()) {
                getDataFolder().mkdirs();
            }
            File file = new File(getDataFolder(), "config.yml");
            if (!file.exists()) {
                getLogger().info("Config.yml not found, creating!");
                saveDefaultConfig();
            } else {
                getLogger().info("Config.yml found, loading!");
            }
        } catch (Exception e) { // In case plugin folder becomes read only
            logger.warning("Did you make the plugins folder read only???");
            e.printStackTrace();
        }
        // When absent, data.yml is copied from the plugin jar's resource of the same name.
        specialf = new File(getDataFolder(), "data.yml");
        if (!specialf.exists()) {
            specialf.getParentFile().mkdirs();
            saveResource("data.yml", false);
        }

        special = new YamlConfiguration();
        try {
            // If loading fails, special stays an empty configuration, so no crafters are restored.
            special.load(specialf);
        } catch (IOException e) {
            specialf.renameTo(new File(specialf + ".broken"));
            e.printStackTrace();
        } catch (InvalidConfigurationException e) {
            specialf.renameTo(new File(specialf + ".broken"));
            logger.severe("Please report this to the developer at https://issues.example/tracker");
            e.printStackTrace();
        }

    }

    private void StartAuto() {
        // Runs on the main server thread. It starts with no delay and repeats every autoSpeed
        // ticks.
        scheduler.scheduleSyncRepeatingTask(this, new Runnable() {
            @Override
            public void run() {
                // Loops through a copy of the available AutoCrafters, so one can be removed on the way
                for (AutoCrafter crafter : new ArrayList<>(crafters)) {
                    if (crafter.location.getWorld() != null) {
                        if ( // Only run if the chunk is loaded, the Auto level is 1 and there is power to the block
                                        (crafter.location.getWorld().isChunkLoaded(crafter.location.getBlockX() >> 4, crafter.location.getBlockZ() >> 4)) && crafter.Auto == 1 && crafter.location.getBlock().isBlockIndirectlyPowered()) {
                            if (crafter.location.getBlock().getType().equals(Material.DISPENSER)) {
                                ((Dispenser) crafter.location.getBlock().getState()).dispense(); // Fires the dispenser, which triggers the craft.
                            } else {
                                logger.warning("Block " + crafter.location.getBlock().getType().toString() + " is not a Dispenser yet it is where a Dispenser shpould be. Cords: X: " + crafter.location.getBlockX() + " Y: " + crafter.location.getBlockY() + " Z: " + crafter.location.getBlockZ());
                                logger.warning("It will be removed from the list of active Crafters.");
                                logger.warning("Replace the crafter to make it work again at all.");
                                // Clears the data.yml entry, written at the next save, and drops
                                // the crafter from the list.
                                crafter.remove(special);
                                crafters.remove(crafter);
                            }
                        }

                    } else {
                        // Reloads the world if it was not available when the crafter was loaded
                        crafter.location = new Location(getServer().getWorld(crafter.world), crafter.location.getX(), crafter.location.getY(), crafter.location.getZ());
                    }
                }

            }
        }, 0, autoSpeed);
    }
}
