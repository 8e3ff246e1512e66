/*
 * End-to-end command tests that drive a TestServer with scripted text actions such as join, cmd,
 * click, tab, perm, use and tick. Each test compares the returned output lines for chat, action
 * bar, sound, console and tab completion. Each test gets its own temporary folder, and
 * try-with-resources closes the server at the end. Together they cover help, toggling, status and
 * stats, reload, inspect mode, tab completion, per-player language and permission checks.
 */
package hu.cymevan.treechopper;

import static hu.cymevan.treechopper.TestServer.oak;
import static hu.cymevan.treechopper.TestServer.only;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommandTest {
    @TempDir
    Path dir;

    @Test
    void helpListsEverySubcommandInTheSendersLanguage() throws Exception {
        try (TestServer server = new TestServer(dir)) {
            server.run("join Steve");
            List<String> help = server.run("cmd Steve treechopper");
            // The trailing space in the expected prefix requires some text after each subcommand's
            // name, not just the name.
            for (String sub : List.of("toggle", "on", "status", "stats", "menu", "inspect", "admin", "reload")) {
                assertTrue(help.stream().anyMatch(line -> line.startsWith("[chat Steve] /treechopper " + sub + " ")), sub);
            }
            // An unknown subcommand must produce exactly the same help lines as no subcommand.
            assertEquals(help, server.run("cmd Steve treechopper nonsense"));
            // Slot 16 of the menu moves Steve to the next language code, so the help that follows
            // is checked in that language.
            server.run("cmd Steve treechopper menu", "click Steve 16");
            assertEquals("[chat Steve] ThreeChopper - egy rönköt baltával kivágva az egész fa kidől", server.run("cmd Steve treechopper").get(0));
            // The console gets as many help lines as a player; only filters the output down to
            // console lines before counting.
            assertEquals(help.size(), only(server.run("cmd console treechopper"), "[console] ").size());
        }
    }

    @Test
    void toggleOnOffStatusAndStatsChangeAndSaveThePreference() throws Exception {
        try (TestServer server = new TestServer(dir)) {
            server.run("join Steve");
            // Turning off yields sound, action bar and chat in this order, while turning on (next
            // asserts) yields no action bar line.
            assertEquals(List.of("[sound] BLOCK_NOTE_BLOCK_BASS 0.5 64 0.5", "[actionbar Steve] Tree chopping is off", "[chat Steve] Tree chopping disabled."),
                    server.run("cmd Steve treechopper toggle"));
            assertEquals(List.of("[chat Steve] Tree chopping is off for you."), server.run("cmd Steve treechopper status"));
            // The preference is checked in players.yml straight after the toggle, so it must be
            // written at once, not only on shutdown.
            assertTrue(Files.readString(new File(server.data, "players.yml").toPath()).contains("enabled: false"));
            assertEquals(List.of("[sound] BLOCK_NOTE_BLOCK_PLING 0.5 64 0.5", "[chat Steve] Tree chopping enabled."), server.run("cmd Steve treechopper on"));
            // "OFF" in capitals must work, so subcommand names are matched regardless of case.
            assertEquals(List.of("[sound] BLOCK_NOTE_BLOCK_BASS 0.5 64 0.5", "[actionbar Steve] Tree chopping is off", "[chat Steve] Tree chopping disabled."),
                    server.run("cmd Steve treechopper OFF"));
            assertEquals(List.of("[sound] BLOCK_NOTE_BLOCK_PLING 0.5 64 0.5", "[chat Steve] Tree chopping enabled."), server.run("cmd Steve treechopper toggle"));
            assertEquals(List.of("[chat Steve] Tree chopping is on for you."), server.run("cmd Steve treechopper status"));
            assertEquals(List.of("[chat Steve] You have felled 0 trees and 0 logs."), server.run("cmd Steve treechopper stats"));
        }
    }

    @Test
    void reloadRereadsConfigPlayersAndLanguagesAndLogsChangedPaths() throws Exception {
        try (TestServer server = new TestServer(dir)) {
            // config sets a path and reloads; the lines at indexes 6 and 7 of its output are the
            // reload log naming the one changed path and the console's confirmation.
            assertEquals(List.of("[ThreeChopper] Live reload: 1 changed path(s): mechanics.cooldown-ms", "[console] ThreeChopper reloaded."),
                    server.config("mechanics.cooldown-ms", 0).subList(6, 8));
            server.run("join Steve");
            String uuid = server.console.server().getPlayerExact("Steve").getUniqueId().toString();
            // Both files are changed on disk behind the running plugin, so only a reload can pick
            // them up.
            edit(new File(server.data, "players.yml"), "players." + uuid + ".enabled", false);
            edit(new File(server.data, "lang/en_US.yml"), "messages.reloaded", "Reloaded!");
            // The config itself is unchanged, yet the reload must show the edited message and
            // (next assert) the edited player preference.
            assertEquals(List.of("[ThreeChopper] Live reload: no configuration changes.", "[console] Reloaded!"), server.run("cmd console treechopper reload"));
            assertEquals(List.of("[chat Steve] Tree chopping is off for you."), server.run("cmd Steve treechopper status"));
        }
    }

    /**
     * Setting a value of null removes the path, which the language fallback test below relies on.
     */
    private static void edit(File file, String path, Object value) throws Exception {
        YamlConfiguration yaml = YamlConfiguration.loadConfiguration(file);
        yaml.set(path, value);
        yaml.save(file);
    }

    @Test
    void inspectModeReportsTheAnalysisOfARightClickedLog() throws Exception {
        try (TestServer server = new TestServer(dir)) {
            // Builds an oak at 0,0; Admin joins as an operator, Steve as a plain player.
            server.run(oak(0, 0), "join Admin op", "join Steve");
            assertEquals(List.of("[chat Steve] You do not have permission to do that."), server.run("cmd Steve treechopper inspect"));
            assertEquals(List.of("[chat Admin] Inspect mode on: right-click a log."), server.run("cmd Admin treechopper inspect"));
            // Right-clicks the log at 0 65 0 and waits one tick for the report.
            List<String> out = server.run("use Admin 0 65 0", "tick 1");
            assertEquals(List.of("[chat Admin] Tree inspection: ACCEPTED (a natural tree)", "[chat Admin] Type: OAK Logs: 5",
                    "[chat Admin] Leaves: 65 natural: 65 near the top: 41", "[chat Admin] Longest line: 1 Structure score: 0.00",
                    "[actionbar Admin] ACCEPTED OAK, 5 logs, 65 leaves, score 0.00"), out.subList(0, 5));
            // The overlay's first run starts at delay 0 and sends one particle per log; with 5
            // logs and the next run 20 ticks away, one tick shows exactly 5.
            assertEquals(5, only(out, "[particle] HAPPY_VILLAGER").size());
            assertEquals(List.of("[chat Admin] Inspect mode off."), server.run("cmd Admin treechopper inspect"));
            // Once inspect mode is off, the same right-click produces no output.
            assertEquals(List.of(), server.run("use Admin 0 65 0", "tick 1"));
        }
    }

    @Test
    void tabCompletesTheFirstArgumentByPrefixAndPermission() throws Exception {
        try (TestServer server = new TestServer(dir)) {
            server.run("join Steve", "join Admin op");
            // Each sender sees only the subcommands they may use; the operator also gets inspect,
            // admin and reload.
            assertEquals(List.of("[tab] toggle on off status stats menu"), server.run("tab Steve treechopper"));
            assertEquals(List.of("[tab] toggle on off status stats menu inspect admin reload"), server.run("tab Admin treechopper"));
            // "ST" matches status and stats, so prefix matching ignores case.
            assertEquals(List.of("[tab] status stats"), server.run("tab Steve treechopper ST"));
            assertEquals(List.of("[tab] reload"), server.run("tab console treechopper re"));
            // A second argument has no completions, which shows as an empty tab line.
            assertEquals(List.of("[tab] "), server.run("tab Admin treechopper toggle t"));
        }
    }

    @Test
    void eachPlayerReadsTheirLanguageWithEnglishFallback() throws Exception {
        try (TestServer server = new TestServer(dir)) {
            server.run("join Steve", "join Alex", "cmd Steve treechopper menu", "click Steve 16");
            assertEquals(List.of("[chat Steve] A favágás be van kapcsolva neked."), server.run("cmd Steve treechopper status"));
            assertEquals(List.of("[chat Alex] Tree chopping is on for you."), server.run("cmd Alex treechopper status"));
            // With the key removed from the second language and a reload, Steve falls back to the
            // en_US text.
            edit(new File(server.data, "lang/hu_HU.yml"), "messages.status-enabled", null);
            server.run("cmd console treechopper reload");
            assertEquals(List.of("[chat Steve] Tree chopping is on for you."), server.run("cmd Steve treechopper status"));
            // With the key gone from en_US as well, the path itself is shown.
            edit(new File(server.data, "lang/en_US.yml"), "messages.status-enabled", null);
            server.run("cmd console treechopper reload");
            assertEquals(List.of("[chat Steve] messages.status-enabled"), server.run("cmd Steve treechopper status"));
        }
    }

    @Test
    void deniedWithoutPermissionAndPlayerOnlyForTheConsole() throws Exception {
        try (TestServer server = new TestServer(dir)) {
            // Three permissions are taken from Steve; the admin-level subcommands are already
            // denied because he is no operator.
            server.run("join Steve", "perm Steve threechopper.toggle false", "perm Steve threechopper.stats false", "perm Steve threechopper.menu false");
            for (String sub : List.of("toggle", "on", "off", "stats", "menu", "admin", "reload", "inspect")) {
                assertEquals(List.of("[chat Steve] You do not have permission to do that."), server.run("cmd Steve treechopper " + sub), sub);
            }
            // These subcommands need a player; status is permitted for the console yet still
            // refused for that reason.
            for (String sub : List.of("menu", "toggle", "status", "inspect")) {
                assertEquals(List.of("[console] Only a player can do that."), server.run("cmd console treechopper " + sub), sub);
            }
        }
    }
}
