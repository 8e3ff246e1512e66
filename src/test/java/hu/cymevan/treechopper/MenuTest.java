/*
 * Tests the settings and admin inventory menus and the axe hint through a TestServer. Settings
 * slots each flip one preference and re-render the menu, and slot 16 cycles the language, which
 * also retitles the menu. Every click is cancelled so no item can be taken. The admin menu checks
 * permission again on each click. The hint repeats while an axe is held, shows the off text after
 * turning off and stops when disabled in config.
 */
package hu.cymevan.treechopper;

import static hu.cymevan.treechopper.TestServer.only;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MenuTest {
    @TempDir
    Path dir;

    @Test
    void settingsMenuSlotsToggleTheirPreferenceAndNothingCanBeTaken() throws Exception {
        try (TestServer server = new TestServer(dir)) {
            server.run("join Steve");
            List<String> menu = server.run("cmd Steve treechopper menu");
            // A menu prints a header with title and size, then one line per slot as material,
            // quoted name and lore lines separated by bars.
            assertEquals("[inventory Steve] \"ThreeChopper Settings\" 36 slots", menu.get(0));
            assertTrue(menu.contains("  slot 24 OAK_LOG \"Your statistics\" | Trees felled: 0 | Logs chopped: 0"));
            List<String> out = server.run("click Steve 10");
            // The menu's slot 10 toggles like the command does, but its chat line differs from the
            // command's "disabled" text.
            assertEquals(List.of("[sound] BLOCK_NOTE_BLOCK_BASS 0.5 64 0.5", "[actionbar Steve] Tree chopping is off", "[chat Steve] Tree chopping off."), out.subList(0, 3));
            assertTrue(out.contains("  slot 10 GRAY_DYE \"Tree chopping: OFF\" | Click to turn tree chopping on or off"));
            // Each click returns the re-rendered menu, so the new state is read from the same
            // slot's line.
            assertTrue(server.run("click Steve 12").contains("  slot 12 GLOW_INK_SAC \"Hologram feedback: ON\" | Floating text over the stump after a chop"));
            assertTrue(server.run("click Steve 14").contains("  slot 14 GOLDEN_AXE \"Action bar hints: ON\" | A hint while you hold an axe"));
            assertTrue(server.run("click Steve 20").contains("  slot 20 RED_MUSHROOM \"Huge mushrooms: ON\" | Fell huge mushrooms like trees"));
            assertTrue(server.run("click Steve 22").contains("  slot 22 DEAD_BUSH \"Auto-replant: OFF\" | Plant a sapling where the tree stood"));
            // Language codes are sorted, en_US then hu_HU, so one click moves to the second
            // language and the next wraps back to English.
            out = server.run("click Steve 16");
            assertEquals("[inventory Steve] \"ThreeChopper Beállítások\" 36 slots", out.get(0));
            assertTrue(out.contains("  slot 16 PAPER \"Nyelv: Magyar\" | Kattints a következő nyelvért"));
            assertTrue(server.run("click Steve 16").contains("  slot 16 PAPER \"Language: English\" | Click for the next language"));
            // Slot 24 shows stats and slot 40 lies past the 36 menu slots; both clicks are only
            // cancelled.
            assertEquals(List.of("[click Steve] slot 24 cancelled=true"), server.run("click Steve 24"));
            assertEquals(List.of("[click Steve] slot 40 cancelled=true"), server.run("click Steve 40"));
            // Slot 31 closes the menu, and the click is still cancelled.
            assertEquals(List.of("[inventory Steve] closed", "[click Steve] slot 31 cancelled=true"), server.run("click Steve 31"));
            // After all the toggles, reopening shows the stats unchanged.
            assertTrue(server.run("cmd Steve treechopper menu").contains("  slot 24 OAK_LOG \"Your statistics\" | Trees felled: 0 | Logs chopped: 0"));
        }
    }

    @Test
    void adminMenuChecksThePermissionOnEveryClick() throws Exception {
        try (TestServer server = new TestServer(dir)) {
            // Alex gets the admin permission directly, without being an operator.
            server.run("join Steve", "join Alex", "perm Alex threechopper.admin true");
            List<String> menu = server.run("cmd Alex treechopper admin");
            // The admin menu has 27 slots; the status line reflects two players online and one
            // world.
            assertEquals(List.of("[inventory Alex] \"ThreeChopper Admin\" 27 slots",
                    "  slot 10 COMPASS \"Inspect mode: OFF\" | Right-click a log to analyse it",
                    "  slot 12 REDSTONE \"Reload\" | Reload the config, player data and languages",
                    "  slot 14 WRITABLE_BOOK \"Server status\" | Players online: 2 | Worlds: 1 | Plugin: enabled",
                    "  slot 16 COMPARATOR \"Metrics\" | Enabled: true | bStats id: 32489",
                    "  slot 22 BARRIER \"Close\" | Close this menu"), menu);
            List<String> out = server.run("click Alex 10");
            assertEquals("[chat Alex] Inspect mode on: right-click a log.", out.get(0));
            assertTrue(out.contains("  slot 10 SPYGLASS \"Inspect mode: ON\" | Right-click a log to analyse it"));
            // The reload slot runs the same live reload as the command, then sends its own chat
            // confirmation.
            assertEquals(List.of("[ThreeChopper] Live reload: no configuration changes.", "[chat Alex] Configuration, player data and languages reloaded."),
                    server.run("click Alex 12").subList(0, 2));
            // The status slot shows information only, so a click is just cancelled.
            assertEquals(List.of("[click Alex] slot 14 cancelled=true"), server.run("click Alex 14"));
            assertEquals(List.of("[inventory Alex] closed", "[click Alex] slot 22 cancelled=true"), server.run("click Alex 22"));
            // The permission is revoked while the menu is open. The next click must be denied,
            // close the menu and be cancelled.
            server.run("cmd Alex treechopper admin", "perm Alex threechopper.admin false");
            assertEquals(List.of("[chat Alex] You do not have permission to do that.", "[inventory Alex] closed", "[click Alex] slot 10 cancelled=true"),
                    server.run("click Alex 10"));
        }
    }

    @Test
    void actionBarPlusHintsWhileHoldingAnAxeAndFlashesWhenTurnedOff() throws Exception {
        try (TestServer server = new TestServer(dir)) {
            // Slot 14 turns on the hint and slot 31 closes the menu before the ticks are counted.
            server.run("join Hinter", "hand Hinter IRON_AXE", "cmd Hinter treechopper menu", "click Hinter 14", "click Hinter 31");
            // While an axe is held, each 20 ticks brings one hint line.
            assertEquals(List.of("[actionbar Hinter] Tree chopping ready"), server.run("tick 20"));
            assertEquals(List.of("[actionbar Hinter] Tree chopping ready"), server.run("tick 20"));
            // With a stick in hand, no hint is sent.
            assertEquals(List.of(), server.run("hand Hinter STICK", "tick 20"));
            // Only the action bar lines of the off command's output are kept.
            assertEquals(List.of("[actionbar Hinter] Tree chopping is off"), only(server.run("cmd Hinter treechopper off"), "[actionbar"));
            // Within the next 20 ticks the off text is shown again rather than a hint.
            assertEquals(List.of("[actionbar Hinter] Tree chopping is off"), server.run("tick 20"));
            // After a 3100 ms sleep, a further 20 ticks bring nothing, since chopping is off.
            assertEquals(List.of(), server.run("sleep 3100", "tick 20"));
            // With actionbar-plus disabled in config, 40 ticks with an axe and chopping on bring
            // only the sound and the chat line.
            server.config("actionbar-plus.enabled", false);
            assertEquals(List.of("[sound] BLOCK_NOTE_BLOCK_PLING 0.5 64 0.5", "[chat Hinter] Tree chopping enabled."),
                    server.run("hand Hinter IRON_AXE", "cmd Hinter treechopper on", "tick 40"));
        }
    }
}
