package host;

import static org.bukkit.Material.*;

import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;

import org.bukkit.*;
import org.bukkit.block.*;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.PrepareAnvilEvent;
import org.bukkit.inventory.*;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for a Minecraft server running the plug-in, and the example start: it loads the plug-in
 * named in plugin.yml, turns a player's actions into the events a server fires, ticks, and prints
 * what happens.
 */
public class ExampleHost {

    /** A server with the world "world" and the vanilla recipes the example crafts with. */
    public static Server setUp() {
        Server server = new Server();
        server.addWorld(new World("world"));
        Bukkit.setServer(server);
        server.addRecipe(new ShapedRecipe(NamespacedKey.minecraft("stick"), new ItemStack(STICK, 4)).shape("#", "#").setIngredient('#', WOOD));
        server.addRecipe(new ShapelessRecipe(NamespacedKey.minecraft("book"), new ItemStack(BOOK)).addIngredient(3, PAPER).addIngredient(LEATHER));
        return server;
    }

    /** Creates the class named by main: in plugin.yml and enables it. */
    public static JavaPlugin load() throws ReflectiveOperationException {
        String main = YamlConfiguration.loadConfiguration(new InputStreamReader(ExampleHost.class.getResourceAsStream("/plugin.yml"))).getString("main");
        JavaPlugin plugin = (JavaPlugin) Class.forName(main).getDeclaredConstructor().newInstance();
        plugin.onEnable();
        return plugin;
    }

    /** A player places the item as a block facing that way; a named item names a dispenser. */
    public static Block place(Block block, ItemStack item, int facing) {
        block.setType(item.getType());
        block.setData((byte) facing);
        if (block.getState() instanceof Dispenser) {
            ((Dispenser) block.getState()).setCustomName(item.getItemMeta().getDisplayName());
        }
        BlockPlaceEvent event = new BlockPlaceEvent(block, item);
        Bukkit.getServer().getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            block.setType(AIR);
        }
        return block;
    }

    /** A player breaks the block; unless that is cancelled, it drops what it holds and its own item. */
    public static void breakBlock(Block block) {
        BlockBreakEvent event = new BlockBreakEvent(block);
        Bukkit.getServer().getPluginManager().callEvent(event);
        if (!event.isCancelled()) {
            for (ItemStack drop : block.getDrops()) {
                block.getLocation().getWorld().dropItemNaturally(block.getLocation(), drop);
            }
            block.setType(AIR);
        }
    }

    /**
     * Places a chest at z 0 with the input in it, a chest at z 2, and between them the dispenser
     * item facing south, powered, holding the item to craft.
     */
    public static Block placeCrafter(World world, int x, ItemStack crafter, ItemStack craft, ItemStack... input) {
        place(world.getBlockAt(x, 64, 0), new ItemStack(CHEST), 3);
        place(world.getBlockAt(x, 64, 2), new ItemStack(CHEST), 2);
        chest(world, x, 0).addItem(input);
        Block block = place(world.getBlockAt(x, 64, 1), crafter, 3);
        ((Dispenser) block.getState()).getInventory().addItem(craft);
        block.setPowered(true);
        return block;
    }

    public static Inventory chest(World world, int x, int z) {
        return ((Chest) world.getBlockAt(x, 64, z).getState()).getInventory();
    }

    public static ItemStack enchantedBook(Enchantment enchantment, int level) {
        ItemStack book = new ItemStack(ENCHANTED_BOOK);
        EnchantmentStorageMeta meta = (EnchantmentStorageMeta) book.getItemMeta();
        meta.addStoredEnchant(enchantment, level, false);
        book.setItemMeta(meta);
        return book;
    }

    /** A player puts two items in an anvil and takes the result; answers the preview shown. */
    public static ItemStack useAnvil(AnvilInventory anvil, ItemStack first, ItemStack second) {
        anvil.setItem(0, first);
        anvil.setItem(1, second);
        PrepareAnvilEvent prepare = new PrepareAnvilEvent(anvil);
        Bukkit.getServer().getPluginManager().callEvent(prepare);
        Bukkit.getServer().getPluginManager().callEvent(new InventoryClickEvent(new InventoryView(anvil, new Player()), 2));
        return prepare.getResult();
    }

    private static String data() throws Exception {
        return new String(Files.readAllBytes(Paths.get("plugins/AutoCrafters/data.yml")));
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %4$s: %5$s%6$s%n");
        // The example's world is new on each run, so its crafters from an earlier run are gone too.
        Files.deleteIfExists(Paths.get("plugins/AutoCrafters/data.yml"));
        Server server = setUp();
        World world = server.getWorld("world");
        JavaPlugin plugin = load();
        Recipe recipe = server.getRecipesFor(new ItemStack(DISPENSER)).get(0);
        System.out.println("Recipe: " + ((ShapelessRecipe) recipe).getIngredientList() + " -> " + recipe.getResult());

        AnvilInventory anvil = new AnvilInventory();
        System.out.println("Anvil preview: " + useAnvil(anvil, recipe.getResult(), enchantedBook(Enchantment.DIG_SPEED, 2)));
        Block crafter = placeCrafter(world, 0, anvil.getItem(0), new ItemStack(STICK), new ItemStack(WOOD, 10));
        System.out.println("Placed what the anvil gave between two chests; data.yml:\n" + data());
        ((Dispenser) crafter.getState()).dispense();
        System.out.println("Fired it. Input: " + chest(world, 0, 0) + ", output: " + chest(world, 0, 2));
        breakBlock(crafter);
        System.out.println("Broke it. Dropped: " + world.getDroppedItems() + "; data.yml:\n" + data());

        ItemStack auto = recipe.getResult();
        auto.addUnsafeEnchantments(Collections.singletonMap(Enchantment.ARROW_INFINITE, 1));
        placeCrafter(world, 4, auto, new ItemStack(STICK), new ItemStack(WOOD, 10));
        for (int tick = 0; tick < 60; tick++) {
            server.getScheduler().tick();
        }
        System.out.println("An AutoCrafter with Infinity, powered, after 60 ticks. Input: " + chest(world, 4, 0) + ", output: " + chest(world, 4, 2));
        plugin.onDisable();
    }
}
