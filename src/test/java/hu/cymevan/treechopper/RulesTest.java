/*
 * Drives the plugin's rule services directly rather than through block breaks. Each test starts a
 * TestServer, edits config.yml through server.config, builds its own ConfigManager and the service
 * under test from it, and checks the answers. After a config edit the tests build a new
 * ConfigManager and service, so the edited values are read from the file. Worlds, players and
 * blocks come from the running test server, so chunk math, inventories and scheduled placements
 * work as they do in play.
 */
package hu.cymevan.treechopper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hu.cymevan.treechopper.config.ConfigManager;
import hu.cymevan.treechopper.models.Canopy;
import hu.cymevan.treechopper.models.TreeAnalysis;
import hu.cymevan.treechopper.models.TreeType;
import hu.cymevan.treechopper.services.AntiExploitService;
import hu.cymevan.treechopper.services.DurabilityService;
import hu.cymevan.treechopper.services.PlayerPreferences;
import hu.cymevan.treechopper.services.ReplantService;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RulesTest {
    /**
     * JUnit gives each test a new empty folder, so no test sees a config.yml or players.yml left
     * behind by another.
     */
    @TempDir
    Path dir;

    /**
     * This is separate from the plugin's own ConfigManager; the reload makes it read config.yml as
     * the earlier server.config calls wrote it.
     */
    private ConfigManager config(TestServer server) {
        ConfigManager config = new ConfigManager(server.plugin());
        config.reload();
        return config;
    }

    @Test
    void worldOverridesWinAndValuesAreClamped() throws Exception {
        try (TestServer server = new TestServer(dir)) {
            server.config("worlds.overrides.world.max-blocks-per-tick", 0);
            server.config("worlds.overrides.world.enabled", true);
            server.config("worlds.default.enabled", false);
            // Setting a path to null deletes the key, so nether, which has no override, has to
            // take its 50 from limits.max-logs.
            server.config("worlds.default.max-logs", null);
            server.config("limits.max-logs", 50);
            server.config("limits.max-scan-nodes", 10);
            server.config("mechanics.cooldown-ms", -5);
            server.config("admin-gui.rows", 9);
            ConfigManager config = config(server);
            World world = server.console.server().getWorld("world");
            World nether = server.console.server().loadWorld("nether");
            // Out-of-range values are expected back inside their range: 0 blocks per tick gives 1,
            // a cooldown of -5 ms gives 0, and 9 GUI rows give 6.
            assertEquals(1, config.maxBlocksPerTick(world));
            // The world override's enabled=true wins over worlds.default.enabled=false, while
            // nether, with no override, gets the default false.
            assertTrue(config.worldEnabled(world));
            assertFalse(config.worldEnabled(nether));
            assertEquals(50, config.maxLogs(nether));
            // The configured 10 comes back as 50. Since max-logs is also 50 here, this test can't
            // tell a fixed floor from one tied to max-logs.
            assertEquals(50, config.maxScanNodes());
            assertEquals(0L, config.cooldownMs());
            assertEquals(6, config.adminGuiRows());
        }
    }

    @Test
    void antiExploitCountsLogsChunksAndOriginsOverTheMinute() throws Exception {
        try (TestServer server = new TestServer(dir)) {
            server.config("anti-exploit.max-logs-per-minute", 15);
            server.config("anti-exploit.max-trees-per-chunk-minute", 2);
            server.run("join Steve", "join Alex");
            Player steve = server.console.server().getPlayerExact("Steve");
            Player alex = server.console.server().getPlayerExact("Alex");
            World world = server.console.server().getWorld("world");
            AntiExploitService service = new AntiExploitService(config(server));
            // Chunks are 16 blocks wide, so x and z from 0 to 15 share this origin's chunk and x
            // 16 starts the next one.
            Block origin = world.getBlockAt(0, 64, 0);
            assertTrue(service.check(steve, origin, 10).allowed());
            service.record(steve, origin, 10);
            // Steve's recorded fell claims this origin, so Alex is refused there even though Alex
            // has recorded nothing yet.
            assertEquals("same-origin", service.check(alex, origin, 1).reason());
            service.record(alex, world.getBlockAt(15, 64, 15), 1);
            // Steve's tree at 0 0 and Alex's at 15 15 make two in this chunk, which reaches the
            // limit of 2, so a third spot in the same chunk is refused.
            assertEquals("chunk-limit", service.check(alex, world.getBlockAt(5, 64, 5), 1).reason());
            assertTrue(service.check(alex, world.getBlockAt(16, 64, 0), 1).allowed());
            // Steve has 10 logs recorded, and 10 + 6 = 16 is over the 15 a minute while 10 + 5 =
            // 15 passes, so the limit is inclusive. Alex's log doesn't count toward Steve's total.
            assertEquals("logs-per-minute", service.check(steve, world.getBlockAt(40, 64, 0), 6).reason());
            assertTrue(service.check(steve, world.getBlockAt(40, 64, 0), 5).allowed());
            server.config("anti-exploit.enabled", false);
            // A new service has no records, so only the 1000 logs, far past 15, could refuse this
            // check if the switch were still on.
            assertTrue(new AntiExploitService(config(server)).check(steve, origin, 1000).allowed());
        }
    }

    @Test
    void durabilityEveryFewLogsWithUnbreakingAndItsSwitches() throws Exception {
        try (TestServer server = new TestServer(dir)) {
            server.run("join Steve");
            Player steve = server.console.server().getPlayerExact("Steve");
            DurabilityService service = new DurabilityService(config(server));
            ItemStack axe = new ItemStack(Material.IRON_AXE);
            // The counts 1 to 6 are fed in as a fell would feed them, and every call returns true.
            // The axe ends at damage 2, which fits one point for every third log.
            for (int broken = 1; broken <= 6; broken++) assertTrue(service.damage(steve, axe, broken));
            assertEquals(2, damage(axe));
            ItemStack unbreakable = new ItemStack(Material.IRON_AXE);
            // At an Unbreaking level this high, none of the ten damaging counts (3, 6 … 30) is
            // expected to take a point.
            unbreakable.addUnsafeEnchantment(Enchantment.UNBREAKING, 1_000_000_000);
            for (int broken = 3; broken <= 30; broken += 3) service.damage(steve, unbreakable, broken);
            assertEquals(0, damage(unbreakable));
            server.config("durability.use-unbreaking", false);
            // With use-unbreaking off the enchantment is ignored, so count 3 takes one point.
            new DurabilityService(config(server)).damage(steve, unbreakable, 3);
            assertEquals(1, damage(unbreakable));
            server.config("durability.damage-tool", false);
            // With damage-tool off, the same count 3 leaves the axe at 2.
            new DurabilityService(config(server)).damage(steve, axe, 3);
            assertEquals(2, damage(axe));
        }
    }

    /**
     * getItemMeta hands back a copy, so reading the damage here leaves the item as it was.
     */
    private static int damage(ItemStack item) {
        return ((Damageable) item.getItemMeta()).getDamage();
    }

    @Test
    void replantNeedsTheWholeSquareNaturalSoilAndEnoughSaplings() throws Exception {
        try (TestServer server = new TestServer(dir)) {
            // This lays a 2x2 podzol pad under x and z 0..1 at y 64, plus one stone block under 10
            // 64 0 as soil that isn't natural.
            server.run("fill 0 63 0 1 63 1 PODZOL", "set 10 63 0 STONE", "join Steve");
            Player steve = server.console.server().getPlayerExact("Steve");
            World world = server.console.server().getWorld("world");
            PlayerPreferences preferences = new PlayerPreferences(server.plugin(), config(server));
            preferences.load();
            ReplantService service = new ReplantService(server.plugin(), config(server), preferences);
            // There are four logs, but the y-64 layer lacks 1 64 1, so there is no full 2x2
            // square. One sapling is expected at 0 64 0, and it appears only once ticks run.
            service.tryReplant(steve, spruce(world.getBlockAt(0, 64, 0), world.getBlockAt(1, 64, 0), world.getBlockAt(0, 64, 1), world.getBlockAt(0, 65, 0)));
            assertEquals(List.of("[place] SPRUCE_SAPLING 0 64 0"), server.run("tick 8"));
            // Stone is not natural soil, so nothing is planted.
            service.tryReplant(steve, spruce(world.getBlockAt(10, 64, 0), world.getBlockAt(10, 65, 0)));
            assertEquals(List.of(), server.run("tick 8"));
            server.config("auto-replant.consume-saplings-from-inventory", true);
            // Steve's hand is empty, so the 3 saplings land in the main hand. Clearing 0 64 0
            // removes the sapling planted by the first call.
            server.run("give Steve SPRUCE_SAPLING 3", "set 0 64 0 AIR");
            // A full 2x2 bottom layer needs 4 saplings and Steve holds 3, so nothing is planted
            // and all 3 stay in his hand.
            new ReplantService(server.plugin(), config(server), preferences)
                    .tryReplant(steve, spruce(world.getBlockAt(0, 64, 0), world.getBlockAt(1, 64, 0), world.getBlockAt(0, 64, 1), world.getBlockAt(1, 64, 1)));
            assertEquals(List.of(), server.run("tick 8"));
            assertEquals(List.of("[inv Steve] hand SPRUCE_SAPLING damage=0"), server.run("inv Steve"));
            assertEquals(3, server.console.server().getPlayerExact("Steve").getInventory().getItemInMainHand().getAmount());
        }
    }

    /**
     * Builds an accepted spruce analysis straight from the given logs without running the
     * detector. The LinkedHashSet keeps the logs in argument order.
     */
    private static TreeAnalysis spruce(Block... logs) {
        Set<Block> set = new LinkedHashSet<>(List.of(logs));
        return TreeAnalysis.accepted(TreeType.SPRUCE, set, new Canopy(10, 10, true, 70, 5), 1, 0.0D);
    }

    @Test
    void languageCycleWrapsAndStartsOverFromAnUnknownLanguage() throws Exception {
        try (TestServer server = new TestServer(dir)) {
            UUID known = UUID.randomUUID();
            UUID unknown = UUID.randomUUID();
            UUID shortCode = UUID.randomUUID();
            // The file is written before load so that it gets read in. unknown holds a code that
            // isn't in the list, shortCode holds a bare language code, and known has no entry.
            Files.writeString(new File(server.data, "players.yml").toPath(),
                    "players:\n  " + unknown + ":\n    lang: xx_XX\n  " + shortCode + ":\n    lang: hu\n");
            PlayerPreferences preferences = new PlayerPreferences(server.plugin(), config(server));
            preferences.load();
            List<String> languages = List.of("de_DE", "en_US", "hu_HU");
            // known has nothing saved, and one step lands on hu_HU, which fits a default of en_US
            // at index 1. A second step wraps from the last entry back to de_DE.
            preferences.cycleLanguage(known, languages);
            assertEquals("hu_HU", preferences.language(known));
            preferences.cycleLanguage(known, languages);
            assertEquals("de_DE", preferences.language(known));
            // xx_XX is not in the list, so cycling starts over at the list's first entry.
            preferences.cycleLanguage(unknown, languages);
            assertEquals("de_DE", preferences.language(unknown));
            // The stored hu is read back as hu_HU.
            assertEquals("hu_HU", preferences.language(shortCode));
        }
    }
}
