/*
 * Runs the plug-in end to end on the example host. Each test starts from an empty
 * plugins/AutoCrafters folder, a new stub server and reset static settings. It then writes
 * config.yml or data.yml if needed, loads the plug-in named in plugin.yml, and acts as a player
 * would through placeCrafter, fire, breakBlock, useAnvil or scheduler ticks. Results are read back
 * from chests, the world's dropped items, the plug-in's public fields and data.yml on disk. A
 * crafter built by placeCrafter at column x takes input from the chest at z 0, holds the item to
 * craft at z 1 and puts its output in the chest at z 2.
 */
package minecraft16.autocrafters;

import static host.ExampleHost.*;
import static org.bukkit.Material.*;
import static org.junit.Assert.*;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Dispenser;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.AnvilInventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.Before;
import org.junit.Test;

import host.ExampleHost;

/** The plug-in's jobs through Main and Events, driven by the example host's server. */
public class AutoCraftersTest {
    /**
     * Emptied before each test, so a data.yml or config.yml written by one test does not reach the
     * next.
     */
    private final File folder = new File("plugins/AutoCrafters");
    private Server server;
    private World world;

    @Before
    public void freshServer() throws Exception {
        folder.mkdirs();
        for (File file : folder.listFiles()) {
            file.delete();
        }
        // Nerf and the blacklist are static, as on a server that starts the plug-in once per run.
        for (Object[] value : new Object[][] {{"nerf", false}, {"blacklist", new ArrayList<>()}}) {
            Field field = AutoCrafter.class.getDeclaredField((String) value[0]);
            field.setAccessible(true);
            field.set(null, value[1]);
        }
        // setUp installs the new server in Bukkit, so listeners and scheduled tasks of the
        // previous test stay behind with the old one.
        server = ExampleHost.setUp();
        world = server.getWorld("world");
    }

    /**
     * The file is written before load, so the test's settings are already in place when onEnable
     * reads them.
     */
    private Main enable(String file, String text) throws Exception {
        Files.write(new File(folder, file).toPath(), text.getBytes());
        return (Main) load();
    }

    /**
     * Speed and auto become the DIG_SPEED and ARROW_INFINITE levels; the tests below show they are
     * saved as SpeedLevel and Auto, and that speed n gives n + 1 attempts per firing.
     */
    private static ItemStack autoCrafter(int speed, int auto) {
        ItemStack item = new ItemStack(DISPENSER);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName("AutoCrafter");
        meta.addEnchant(Enchantment.DIG_SPEED, speed, false);
        meta.addEnchant(Enchantment.ARROW_INFINITE, auto, false);
        item.setItemMeta(meta);
        return item;
    }

    /**
     * Goes through the stub's dispense, which raises the BlockDispenseEvent the plug-in handles;
     * the dispenser keeps its item when that event is cancelled.
     */
    private static void fire(Block block) {
        ((Dispenser) block.getState()).dispense();
    }

    private void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.getScheduler().tick();
        }
    }

    /**
     * Reads data.yml from disk, so the asserts see what the plug-in wrote and not what it holds in
     * memory.
     */
    private YamlConfiguration saved() throws Exception {
        YamlConfiguration saved = new YamlConfiguration();
        saved.load(new File(folder, "data.yml"));
        return saved;
    }

    @Test
    public void firstStartWritesFilesAndAddsTheRecipeAndStopSavesData() throws Exception {
        Main main = (Main) load();
        assertTrue(new File(folder, "config.yml").exists() && new File(folder, "data.yml").exists());
        Recipe recipe = server.getRecipesFor(new ItemStack(DISPENSER)).get(0);
        assertEquals("AutoCrafter", recipe.getResult().getItemMeta().getDisplayName());
        assertEquals("[DISPENSER x1, WORKBENCH x8]", AutoCrafter.getIngredients(recipe).toString());
        // Set in memory only; the reload after onDisable shows that stopping writes it out.
        main.special.set("world.1.2.3.SpeedLevel", 4);
        main.onDisable();
        assertEquals(4, saved().getInt("world.1.2.3.SpeedLevel"));
        // "world: [" is not valid YAML; after a start and stop, the old text is kept in
        // data.yml.broken.
        enable("data.yml", "world: [").onDisable();
        assertEquals("world: [", new String(Files.readAllBytes(new File(folder, "data.yml.broken").toPath())));
    }

    @Test
    public void startRestoresCraftersAndSkipsAnUnknownBlacklistName() throws Exception {
        // Keys nest as world, y, x, z, so 64, 5, 7 is the block at x 5, y 64, z 7.
        Files.write(new File(folder, "data.yml").toPath(), "world: {64: {5: {7: {SpeedLevel: 2, Auto: 1}}}}".getBytes());
        // NO_SUCH_ITEM names no Material, so it is left out and the other two keep their order.
        Main main = enable("config.yml", "Blacklist: [STICK, NO_SUCH_ITEM, BOOK]");
        assertEquals("[STICK, BOOK]", main.blacklist.toString());
        assertEquals(1, main.crafters.size());
        AutoCrafter crafter = main.crafters.get(0);
        assertEquals(new Location(world, 5, 64, 7), crafter.location);
        assertEquals(2, crafter.efficiency);
        assertEquals(1, crafter.Auto);
    }

    @Test
    public void placingAnAutoCrafterMakesACrafterAndSavesIt() throws Exception {
        Main main = (Main) load();
        placeCrafter(world, 0, autoCrafter(3, 1), new ItemStack(STICK));
        // A dispenser without the AutoCrafter name makes no crafter, so the count stays at 1.
        place(world.getBlockAt(9, 64, 9), new ItemStack(DISPENSER), 0);
        assertEquals(1, main.crafters.size());
        // The crafter sits at x 0, y 64, z 1, so in the y, x, z order its path is world.64.0.1.
        assertEquals(3, saved().getInt("world.64.0.1.SpeedLevel"));
        assertEquals(1, saved().getInt("world.64.0.1.Auto"));
    }

    @Test
    public void firingCraftsFromBehindIntoTheFront() throws Exception {
        load();
        // One craft of the stick recipe takes 2 of the 3 wood and gives 4 sticks; the stick in the
        // dispenser stays, so the firing does not dispense it.
        Block block = placeCrafter(world, 0, autoCrafter(0, 0), new ItemStack(STICK), new ItemStack(WOOD, 3));
        fire(block);
        assertEquals("[WOOD x1]", chest(world, 0, 0).toString());
        assertEquals("[STICK x4]", chest(world, 0, 2).toString());
        assertEquals("[STICK x1]", ((Dispenser) block.getState()).getInventory().toString());
        // 4 + 1722 = 1726 sticks fill 26 stacks of 64 and 62 of the 27th, leaving room for 2; the
        // added wood makes 2 with the 1 left, enough for one more craft of 4 sticks, so 2 go in
        // and 2 are dropped.
        chest(world, 0, 2).addItem(new ItemStack(STICK, 1722));
        chest(world, 0, 0).addItem(new ItemStack(WOOD));
        fire(block);
        assertEquals("[STICK x2]", world.getDroppedItems().toString());
    }

    @Test
    public void breakingDropsTheAutoCrafterWithItsLevelsAndContents() throws Exception {
        Main main = (Main) load();
        Block block = placeCrafter(world, 0, autoCrafter(2, 1), new ItemStack(STICK));
        breakBlock(block);
        // The stub's own drops would include a plain dispenser; instead the break gives the held
        // stick and a named dispenser carrying both levels.
        assertEquals("[STICK x1, DISPENSER x1 \"AutoCrafter\" {DIG_SPEED=2, ARROW_INFINITE=1}]", world.getDroppedItems().toString());
        assertEquals(AIR, block.getType());
        assertTrue(main.crafters.isEmpty());
        // Only the world section is left, so the crafter's entry was removed from data.yml.
        assertEquals("[world]", saved().getKeys(true).toString());
    }

    @Test
    public void eachFiringMakesOneAttemptPerSpeedLevelPlusOneAndOneWithNerf() throws Exception {
        load();
        // Speed 2 gives three attempts: 3 × 2 = 6 of the 10 wood and 3 × 4 = 12 sticks; with Nerf
        // there is one attempt, so 4 sticks.
        fire(placeCrafter(world, 0, autoCrafter(2, 0), new ItemStack(STICK), new ItemStack(WOOD, 10)));
        assertEquals("[STICK x12]", chest(world, 0, 2).toString());
        // Called directly to start again with a clean folder, server and statics before enabling
        // with Nerf.
        freshServer();
        enable("config.yml", "Nerf: true");
        fire(placeCrafter(world, 0, autoCrafter(2, 0), new ItemStack(STICK), new ItemStack(WOOD, 10)));
        assertEquals("[STICK x4]", chest(world, 0, 2).toString());
    }

    @Test
    public void nothingIsCraftedWhenBlacklistedWithoutRoomOrWithAnIngredientMissing() throws Exception {
        enable("config.yml", "Blacklist: [STICK]");
        fire(placeCrafter(world, 0, autoCrafter(0, 0), new ItemStack(STICK), new ItemStack(WOOD, 2)));
        assertEquals("[]", chest(world, 0, 2).toString());
        // The output chest is filled below with 27 stacks of 64 paper, so a book has no room and
        // the input stays as it was.
        Block full = placeCrafter(world, 4, autoCrafter(0, 0), new ItemStack(BOOK), new ItemStack(PAPER, 3), new ItemStack(LEATHER));
        for (int i = 0; i < 27; i++) {
            chest(world, 4, 2).setItem(i, new ItemStack(PAPER, 64));
        }
        fire(full);
        assertEquals("[PAPER x3, LEATHER x1]", chest(world, 4, 0).toString());
        // Without leather the book cannot be made, so none of the paper is taken.
        fire(placeCrafter(world, 8, autoCrafter(0, 0), new ItemStack(BOOK), new ItemStack(PAPER, 3)));
        assertEquals("[PAPER x3]", chest(world, 8, 0).toString());
        assertEquals("[]", chest(world, 8, 2).toString());
    }

    @Test
    public void shapelessRecipeTakesWhatItListsAndADoubleChestGivesFromBothHalves() throws Exception {
        load();
        // The shapeless book takes 3 paper and 1 leather, leaving 1 of the 4 paper.
        fire(placeCrafter(world, 0, autoCrafter(0, 0), new ItemStack(BOOK), new ItemStack(PAPER, 4), new ItemStack(LEATHER)));
        assertEquals("[PAPER x1]", chest(world, 0, 0).toString());
        assertEquals("[BOOK x1]", chest(world, 0, 2).toString());
        Block block = placeCrafter(world, 4, autoCrafter(0, 0), new ItemStack(STICK), new ItemStack(WOOD));
        // A chest at x 5 beside the input chest at x 4 makes a double chest; with 1 wood in each
        // half, the 2 a stick needs come from both halves.
        world.getBlockAt(5, 64, 0).setType(CHEST);
        chest(world, 5, 0).setItem(0, new ItemStack(WOOD));
        fire(block);
        assertEquals("[STICK x4]", chest(world, 4, 2).toString());
        assertEquals("[]", chest(world, 4, 0).toString());
    }

    @Test
    public void anvilPutsTheBooksEnchantmentsOnTheDispenser() throws Exception {
        load();
        AnvilInventory anvil = new AnvilInventory();
        // The anvil's preview carries the book's DIG_SPEED 4, and after the click its first slot
        // holds the dispenser with that level.
        assertEquals(4, useAnvil(anvil, autoCrafter(0, 0), enchantedBook(Enchantment.DIG_SPEED, 4)).getEnchantmentLevel(Enchantment.DIG_SPEED));
        assertEquals("[DISPENSER x1 \"AutoCrafter\" {DIG_SPEED=4}]", anvil.toString());
    }

    @Test
    public void anvilLeavesADispenserWithAnotherItemAlone() throws Exception {
        load();
        AnvilInventory anvil = new AnvilInventory();
        // A plain book gives no preview, and both items stay in the anvil.
        assertNull(useAnvil(anvil, autoCrafter(0, 0), new ItemStack(BOOK)));
        assertEquals("[DISPENSER x1 \"AutoCrafter\" {}, BOOK x1]", anvil.toString());
    }

    @Test
    public void autoTaskFiresPoweredCraftersWithInfinityEveryPeriodUntilStop() throws Exception {
        Main main = (Main) load();
        // Only this crafter has Auto 1 and power; the next has its power cut and the third has
        // Auto 0.
        placeCrafter(world, 0, autoCrafter(0, 1), new ItemStack(STICK), new ItemStack(WOOD, 10));
        placeCrafter(world, 4, autoCrafter(0, 1), new ItemStack(STICK), new ItemStack(WOOD, 10)).setPowered(false);
        placeCrafter(world, 8, autoCrafter(0, 0), new ItemStack(STICK), new ItemStack(WOOD, 10));
        tick(41);
        // 12 sticks are three crafts of 2 wood each, so this crafter fired three times in the 41
        // ticks and 4 wood are left.
        assertEquals("[STICK x12]", chest(world, 0, 2).toString());
        assertEquals("[]", chest(world, 4, 2).toString());
        assertEquals("[]", chest(world, 8, 2).toString());
        // After onDisable the task no longer runs, so 41 more ticks add nothing.
        main.onDisable();
        tick(41);
        assertEquals("[STICK x12]", chest(world, 0, 2).toString());
    }

    @Test
    public void autoTaskWarnsOnceOfACrafterThatIsNoLongerADispenserAndDropsIt() throws Exception {
        Main main = (Main) load();
        List<String> logged = new ArrayList<>();
        // The filter collects each message the plug-in logs.
        main.getLogger().setFilter(record -> logged.add(record.getMessage()));
        // The block turns to air after the crafter is registered, so the task finds no dispenser
        // there.
        placeCrafter(world, 0, autoCrafter(0, 1), new ItemStack(STICK)).setType(AIR);
        tick(41);
        main.getLogger().setFilter(null);
        // Over 41 ticks the warning still appears once, and the crafter is gone both from the list
        // and from the saved data, where only the world section remains.
        assertEquals(1, Collections.frequency(logged, "It will be removed from the list of active Crafters."));
        assertTrue(main.crafters.isEmpty());
        assertEquals("[world]", main.special.getKeys(true).toString());
    }

    @Test
    public void crafterOfAWorldLoadedAfterTheStartFiresOnceItIsThere() throws Exception {
        // Not added to the server yet, so getWorld("nether") gives null until the addWorld below.
        World nether = new World("nether");
        // Built before the start, so only data.yml tells the plug-in of it.
        placeCrafter(nether, 0, autoCrafter(0, 1), new ItemStack(STICK), new ItemStack(WOOD, 2));
        enable("data.yml", "nether: {64: {0: {1: {SpeedLevel: 0, Auto: 1}}}}");
        // While the world is missing, 21 ticks craft nothing.
        tick(21);
        assertEquals("[]", chest(nether, 0, 2).toString());
        server.addWorld(nether);
        tick(40);
        // Two wood allow a single craft, so 4 sticks show that the crafter fired once the world
        // was there.
        assertEquals("[STICK x4]", chest(nether, 0, 2).toString());
    }
}
