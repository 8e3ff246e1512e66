/*
 * Tests the plugin's lifecycle across server starts and stops on the same folder. It covers the
 * files and banner written on enable, player data saved on close, and preferences, language and
 * stats carried across a restart. It also checks that metrics start only when the config enables
 * them.
 */
package hu.cymevan.treechopper;

import static hu.cymevan.treechopper.TestServer.oak;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LifecycleTest {
    @TempDir
    Path dir;

    @Test
    void enableWritesTheDefaultsAndLogsTheBannerAndDisableSavesPlayers() throws Exception {
        // No try-with-resources here, because the test closes the server itself after deleting
        // players.yml.
        TestServer server = new TestServer(dir);
        List<String> banner = server.run();
        // run with no actions returns the enable output: six lines, the last being the banner.
        assertEquals(6, banner.size());
        assertTrue(banner.get(5).startsWith("[ThreeChopper]") && banner.get(5).endsWith("v1.0.0 enabled"), banner.get(5));
        for (String file : List.of("config.yml", "lang/en_US.yml", "lang/hu_HU.yml")) assertTrue(new File(server.data, file).isFile(), file);
        File players = new File(server.data, "players.yml");
        server.run("join Steve", "cmd Steve treechopper off");
        // The file is deleted before close, so finding it again proves close writes the player
        // data.
        Files.delete(players.toPath());
        server.close();
        assertTrue(Files.readString(players.toPath()).contains("enabled: false"));
    }

    @Test
    void preferencesLanguageAndStatsSurviveARestart() throws Exception {
        try (TestServer server = new TestServer(dir)) {
            // Fells the 5-log oak with an iron axe. In the menu, slot 12 turns on the hologram,
            // slot 16 changes language, slot 22 turns off replanting and slot 31 closes.
            server.run(oak(0, 0), "join Steve", "hand Steve IRON_AXE", "break Steve 0 64 0", "tick 30",
                    "cmd Steve treechopper menu", "click Steve 12", "click Steve 16", "click Steve 22", "click Steve 31");
        }
        // A second server on the same folder must show all three preferences and the stats in the
        // chosen language.
        try (TestServer server = new TestServer(dir)) {
            List<String> menu = server.run("join Steve", "cmd Steve treechopper menu");
            assertTrue(menu.contains("  slot 12 GLOW_INK_SAC \"Hologram visszajelzés: BE\" | Lebegő felirat a tuskó fölött kivágás után"), String.join("\n", menu));
            assertTrue(menu.contains("  slot 22 DEAD_BUSH \"Automatikus ültetés: KI\" | Csemete kerül a fa helyére"));
            assertTrue(menu.contains("  slot 24 OAK_LOG \"Statisztikáid\" | Kivágott fák: 1 | Kivágott rönkök: 5"));
        }
    }

    @Test
    void bStatsMetricsStartOnlyWhenEnabled() throws Exception {
        // The "on" server starts with the default config; a set serverUuid in the bStats config is
        // taken as the sign that metrics ran.
        new TestServer(dir.resolve("on")).close();
        assertTrue(YamlConfiguration.loadConfiguration(dir.resolve("on/plugins/bStats/config.yml").toFile()).isSet("serverUuid"));
        File config = dir.resolve("off/plugins/ThreeChopper/config.yml").toFile();
        Files.createDirectories(config.getParentFile().toPath());
        // The config is written before the server starts, so the plugin reads metrics as off from
        // its first enable.
        Files.writeString(config.toPath(), "metrics:\n  enabled: false\n");
        new TestServer(dir.resolve("off")).close();
        assertFalse(YamlConfiguration.loadConfiguration(dir.resolve("off/plugins/bStats/config.yml").toFile()).isSet("serverUuid"));
    }
}
