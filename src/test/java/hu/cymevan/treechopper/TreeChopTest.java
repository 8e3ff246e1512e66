/*
 * Plays whole chops end to end the way a player would: each test builds blocks with fill and set
 * lines, joins players, breaks a log and advances ticks. It then compares the printed lines, often
 * filtered by prefix through only. On a chop, the break line prints only the scanning message,
 * then logs fall bottom to top over later ticks with sounds, particles and a progress bar,
 * followed by leaves and replanting. When a rule refuses the chop, only the origin log breaks.
 * Config edits go through server.config, which reloads the plugin the way an admin's command does.
 */
package hu.cymevan.treechopper;

import static hu.cymevan.treechopper.TestServer.box;
import static hu.cymevan.treechopper.TestServer.oak;
import static hu.cymevan.treechopper.TestServer.only;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TreeChopTest {
    /**
     * Each test gets a new empty folder, so the plugin starts on its default config.
     */
    @TempDir
    Path dir;

    @Test
    void fellsANaturalTreeBottomToTopOverTheTicks() throws Exception {
        try (TestServer server = new TestServer(dir)) {
            // TestServer.oak builds 5 logs at y 64 to 68 and 65 leaves, which is the 68 leaf spots
            // of its two layers minus the 3 the trunk fills.
            server.run(oak(0, 0));
            assertEquals(List.of("[actionbar Steve] Scanning the tree..."), server.run("join Steve", "hand Steve IRON_AXE", "break Steve 0 64 0"));
            List<String> first = server.run("tick 1");
            // The first tick fells the two lowest logs, which is 2/5 or 40%. Each log gets a sound
            // at its block centre and one BLOCK particle line.
            assertEquals(List.of("[break] OAK_LOG 0 64 0", "[break] OAK_LOG 0 65 0"), only(first, "[break]"));
            assertEquals(List.of("[sound] BLOCK_WOOD_BREAK 0.5 64.5 0.5", "[sound] BLOCK_WOOD_BREAK 0.5 65.5 0.5"), only(first, "[sound]"));
            assertEquals(2, only(first, "[particle] BLOCK 8").size());
            assertEquals(List.of("[actionbar Steve] Chopping 2/5 (40%)"), only(first, "[actionbar"));
            // The other three logs fall as 66 and 67 and then 68, and the Done line counts the 5
            // logs and 65 leaves.
            List<String> rest = server.run("tick 4");
            assertEquals(List.of("[break] OAK_LOG 0 66 0", "[break] OAK_LOG 0 67 0", "[break] OAK_LOG 0 68 0"), only(rest, "[break]"));
            assertEquals(List.of("[actionbar Steve] Chopping 4/5 (80%)", "[actionbar Steve] Chopping 5/5 (100%)", "[actionbar Steve] Done: 5 logs, 65 leaves"), only(rest, "[actionbar"));
            // The fell is added to the player's stats once it finishes.
            assertEquals(List.of("[chat Steve] You have felled 1 trees and 5 logs."), server.run("cmd Steve treechopper stats"));
        }
    }

    @Test
    void refusesWhatIsNotATreeAndTellsWhyToDebugPlayers() throws Exception {
        try (TestServer server = new TestServer(dir)) {
            // A lone log with no leaves is not a tree. Steve is not an op and debug is off, so he
            // gets no reason and the log breaks as one block.
            server.run("join Steve", "join Admin op", "hand Steve IRON_AXE", "hand Admin IRON_AXE", "set 0 64 0 OAK_LOG");
            assertEquals(List.of("[actionbar Steve] Scanning the tree...", "[break] OAK_LOG 0 64 0"), server.run("break Steve 0 64 0", "tick 20"));
            // Leaves marked placed don't count as natural, so the trunk at 20 20 is refused, and
            // Admin, an op, is told why.
            server.run(box(18, 66, 18, 22, 67, 22, "OAK_LEAVES placed"), box(20, 64, 20, 20, 68, 20, "OAK_LOG"));
            assertEquals(List.of("[actionbar Admin] Scanning the tree...", "[actionbar Admin] Not felled: not enough natural leaves", "[break] OAK_LOG 20 64 20"),
                    server.run("break Admin 20 64 20", "tick 20"));
            // With debug-failed-detection on, Steve, who is not an op, is told the reason too. He
            // breaks 20 65 20 because the log below is already gone.
            server.config("plugin.debug-failed-detection", true);
            assertEquals(List.of("[actionbar Steve] Scanning the tree...", "[actionbar Steve] Not felled: not enough natural leaves", "[break] OAK_LOG 20 65 20"),
                    server.run("break Steve 20 65 20", "tick 20"));
        }
    }

    @Test
    void skipRulesBreakOnlyTheOneBlock() throws Exception {
        try (TestServer server = new TestServer(dir)) {
            // Five players are each kept off the chop by one rule: a stick instead of an axe,
            // sneaking, the toggle turned off by command, threechopper.use denied, and creative
            // mode once respect-creative-mode is on.
            server.run("join NoAxe", "hand NoAxe STICK", "join Sneaker", "hand Sneaker IRON_AXE", "sneak Sneaker true",
                    "join Off", "hand Off IRON_AXE", "cmd Off treechopper off", "join NoPerm", "hand NoPerm IRON_AXE",
                    "perm NoPerm threechopper.use false", "join Builder", "hand Builder IRON_AXE", "mode Builder creative");
            server.config("mechanics.respect-creative-mode", true);
            int x = 0;
            // x += 20 gives each player a separate oak at x 20, 40, 60, 80 and 100, spaced so
            // their 7x7 soil pads never touch.
            for (String player : List.of("NoAxe", "Sneaker", "Off", "NoPerm", "Builder")) assertOnlyTheOriginBreaks(server, player, x += 20);
            // A huge red mushroom, 4 stems under a 5x5 cap. No menu click comes first here, and
            // only the stem breaks, unlike in the mushroom test below.
            server.run(box(200, 64, 0, 200, 67, 0, "MUSHROOM_STEM"), box(198, 68, -2, 202, 68, 2, "RED_MUSHROOM_BLOCK"));
            server.run("sneak Sneaker false");
            assertEquals(List.of("[break] MUSHROOM_STEM 200 64 0"), server.run("break Sneaker 200 64 0", "tick 20"));
            // Switching the world override off stops chopping in this world.
            server.config("worlds.overrides.world.enabled", false);
            assertOnlyTheOriginBreaks(server, "Sneaker", 220);
            // Null deletes the override again, so at x 240 plugin.enabled=false is the only thing
            // stopping the chop.
            server.config("worlds.overrides.world.enabled", null);
            server.config("plugin.enabled", false);
            assertOnlyTheOriginBreaks(server, "Sneaker", 240);
        }
    }

    /**
     * Compares the whole output, so a refusal must also print no action bar message. The player's
     * name is passed as the failure message.
     */
    private static void assertOnlyTheOriginBreaks(TestServer server, String player, int x) {
        server.run(oak(x, 0));
        assertEquals(List.of("[break] OAK_LOG " + x + " 64 0"), server.run("break " + player + " " + x + " 64 0", "tick 20"), player);
    }

    @Test
    void aSecondTreeWithinTheCooldownBreaksAsOneBlock() throws Exception {
        try (TestServer server = new TestServer(dir)) {
            // The first oak is felled within the 10 ticks, which starts the default cooldown.
            server.run(oak(0, 0), oak(20, 0), "join Steve", "hand Steve IRON_AXE", "break Steve 0 64 0", "tick 10");
            List<String> out = server.run("break Steve 20 64 0", "tick 10");
            // Only the first line is checked for the wait text, and the tenths digit may be
            // anything, so the exact time left is not pinned down.
            assertTrue(out.get(0).matches("\\[actionbar Steve] Wait 0\\.\\ds before the next tree"), out.get(0));
            assertEquals(List.of("[break] OAK_LOG 20 64 0"), only(out, "[break] OAK_LOG"));
        }
    }

    @Test
    void antiExploitLimitsBlockWithTheirReason() throws Exception {
        try (TestServer server = new TestServer(dir)) {
            // A cooldown of 0 takes the cooldown out, so only the one-tree-a-minute limit stops
            // the second tree.
            server.config("mechanics.cooldown-ms", 0);
            server.config("anti-exploit.max-trees-per-minute", 1);
            server.run(oak(0, 0), oak(20, 0), "join Steve", "hand Steve IRON_AXE", "break Steve 0 64 0", "tick 10");
            List<String> out = server.run("break Steve 20 64 0", "tick 10");
            assertEquals(List.of("[actionbar Steve] Scanning the tree...", "[actionbar Steve] Not felled: too many trees this minute"), only(out, "[actionbar"));
            assertEquals(List.of("[break] OAK_LOG 20 64 0"), only(out, "[break] OAK_LOG"));
        }
    }

    @Test
    void worldOverridesLimitLogsAndBlocksPerTick() throws Exception {
        try (TestServer server = new TestServer(dir)) {
            // 3 is below the oak's 5 logs, so the scan refuses it with the world log limit as the
            // reason, which Op sees because he is an op.
            server.config("worlds.overrides.world.max-logs", 3);
            server.run(oak(0, 0), oak(20, 0), "join Op op", "hand Op IRON_AXE");
            assertEquals(List.of("[actionbar Op] Scanning the tree...", "[actionbar Op] Not felled: over this world's log limit", "[break] OAK_LOG 0 64 0"),
                    server.run("break Op 0 64 0", "tick 20"));
            server.config("worlds.overrides.world.max-logs", null);
            // With max-logs cleared and one block per tick, the first tick breaks only the origin
            // log and the following run breaks only the log above it.
            server.config("worlds.overrides.world.max-blocks-per-tick", 1);
            assertEquals(List.of("[break] OAK_LOG 20 64 0"), only(server.run("break Op 20 64 0", "tick 1"), "[break]"));
            assertEquals(List.of("[break] OAK_LOG 20 65 0"), only(server.run("tick 2"), "[break]"));
        }
    }

    @Test
    void noChopInsideAWorldGuardRegion() throws Exception {
        try (TestServer server = new TestServer(dir)) {
            // The region spans x and z from -5 to 5 and y from 60 to 80, enclosing the whole oak.
            // Inside it the plugin prints nothing and the log breaks alone.
            server.run(oak(0, 0), "join Op op", "hand Op IRON_AXE", "region -5 60 -5 5 80 5");
            assertEquals(List.of("[break] OAK_LOG 0 64 0"), server.run("break Op 0 64 0", "tick 20"));
        }
    }

    @Test
    void aToolThatBreaksStopsTheChop() throws Exception {
        try (TestServer server = new TestServer(dir)) {
            // An iron axe has 250 durability, so damage 249 leaves one point.
            server.run(oak(0, 0), "join Steve", "hand Steve IRON_AXE damage=249");
            List<String> out = server.run("break Steve 0 64 0", "tick 40");
            // Three logs fall and then the axe breaks. This fits one point every third log, taking
            // 249 to 250 on the third log, as in RulesTest's durability test.
            assertEquals(List.of("[break] OAK_LOG 0 64 0", "[break] OAK_LOG 0 65 0", "[break] OAK_LOG 0 66 0"), only(out, "[break] OAK_LOG"));
            assertEquals(List.of(), only(out, "[break] OAK_LEAVES"), "the logs still standing hold every leaf");
            assertTrue(out.contains("[sound] ENTITY_ITEM_BREAK 0.5 64 0.5"));
            assertEquals(List.of("[inv Steve] hand AIR damage=0"), server.run("inv Steve"));
            // 65 and 66 are gone while 67 and 68 still stand, so the chop ended when the tool
            // broke.
            assertEquals(List.of("[block] OAK_LOG 0 67 0", "[block] OAK_LOG 0 68 0"), server.run("show 0 65 0 0 68 0"));
        }
    }

    @Test
    void replantsA2x2SquareWithSaplingsFromTheInventory() throws Exception {
        try (TestServer server = new TestServer(dir)) {
            server.config("auto-replant.consume-saplings-from-inventory", true);
            // A 2x2 spruce trunk at x and z 0..1 from y 64 to 69, 24 logs, on podzol. The axe
            // fills slot 0, so the 5 saplings go to slot 1.
            server.run(box(-3, 63, -3, 4, 63, 4, "PODZOL"), box(-2, 68, -2, 3, 70, 3, "SPRUCE_LEAVES"), box(0, 64, 0, 1, 69, 1, "SPRUCE_LOG"),
                    "join Steve", "hand Steve DIAMOND_AXE", "give Steve SPRUCE_SAPLING 5");
            List<String> out = server.run("break Steve 0 64 0", "tick 40");
            // Four saplings are taken from the inventory and planted over the square in the order
            // 0 0, 1 0, 0 1, 1 1.
            assertEquals(List.of("[place] SPRUCE_SAPLING 0 64 0", "[place] SPRUCE_SAPLING 1 64 0", "[place] SPRUCE_SAPLING 0 64 1", "[place] SPRUCE_SAPLING 1 64 1"),
                    only(out, "[place]"));
            // 24 logs at one point per three logs give damage 8, and 5 saplings minus the 4
            // planted leave one.
            assertEquals(List.of("[inv Steve] hand DIAMOND_AXE damage=8", "[inv Steve] slot 1 SPRUCE_SAPLING x1"), server.run("inv Steve"));
        }
    }

    @Test
    void naturalLeavesFallAFewPerTickAndPlacedOnesAndAStandingNeighboursStay() throws Exception {
        try (TestServer server = new TestServer(dir)) {
            // The neighbouring oak's leaves run from x 5 to 9 and never touch the first tree's,
            // which run from -2 to 2. The placed leaf at 2 67 2 replaces one of the first oak's
            // natural corner leaves.
            server.run(oak(0, 0), oak(7, 0), "set 2 67 2 OAK_LEAVES placed", "join Steve", "hand Steve IRON_AXE");
            // No leaf falls during the first 17 ticks.
            assertEquals(List.of(), only(server.run("break Steve 0 64 0", "tick 17"), "[break] OAK_LEAVES"));
            // Tick 18 breaks ten leaves and the next 20 ticks break 54 more, 64 in all: the oak's
            // 65 minus the placed one.
            assertEquals(10, only(server.run("tick 1"), "[break] OAK_LEAVES").size());
            assertEquals(54, only(server.run("tick 20"), "[break] OAK_LEAVES").size());
            // Above the soil around the first oak, only the new sapling and the placed leaf
            // remain.
            assertEquals(List.of("[block] OAK_SAPLING 0 64 0", "[block] OAK_LEAVES 2 67 2"), server.run("show -3 64 -3 3 70 3"));
            // All 65 of the neighbour's leaves stay.
            assertEquals(65, only(server.run("show 4 64 -3 10 70 3"), "[block] OAK_LEAVES").size());
        }
    }

    @Test
    void hologramFloatsOverTheStumpForAWhile() throws Exception {
        try (TestServer server = new TestServer(dir)) {
            // Opens Steve's menu and clicks slot 12 before the chop.
            server.run(oak(0, 0), "join Steve", "hand Steve IRON_AXE", "cmd Steve treechopper menu", "click Steve 12");
            // The text display shows the log count and tree type at y 65.25, which is 1.25 above
            // the stump block's base at y 64.
            assertEquals(List.of("[spawn] TextDisplay \"+5 logs (oak)\" 0.5 65.25 0.5"), only(server.run("break Steve 0 64 0", "tick 5"), "[spawn]"));
            // 5 + 44 = 49 ticks pass with nothing removed, and the display goes on the 50th tick
            // after the break.
            assertEquals(List.of(), only(server.run("tick 44"), "[remove]"));
            assertEquals(List.of("[remove] TextDisplay \"+5 logs (oak)\""), only(server.run("tick 1"), "[remove]"));
        }
    }

    @Test
    void hugeMushroomsWhenAllowedAndNetherFungiFellLikeTrees() throws Exception {
        try (TestServer server = new TestServer(dir)) {
            // With no cooldown, the fungus can be felled right after the mushroom.
            server.config("mechanics.cooldown-ms", 0);
            // A 4-high stem under a 5x5 red cap. This time a click on menu slot 20 comes first,
            // and the whole mushroom falls.
            server.run(box(0, 64, 0, 0, 67, 0, "MUSHROOM_STEM"), box(-2, 68, -2, 2, 68, 2, "RED_MUSHROOM_BLOCK"),
                    "join Steve", "hand Steve IRON_AXE", "cmd Steve treechopper menu", "click Steve 20");
            List<String> out = server.run("break Steve 0 64 0", "tick 40");
            assertEquals(4, only(out, "[break] MUSHROOM_STEM").size());
            assertEquals(25, only(out, "[break] RED_MUSHROOM_BLOCK").size());
            // A crimson fungus built like the oak, with crimson stems, a wart block canopy and
            // nylium soil. It is felled like a tree and a crimson fungus is replanted at the
            // stump.
            server.run(TestServer.tree(20, 0, "CRIMSON_STEM", "NETHER_WART_BLOCK", "CRIMSON_NYLIUM"));
            out = server.run("break Steve 20 64 0", "tick 40");
            assertEquals(5, only(out, "[break] CRIMSON_STEM").size());
            assertTrue(out.contains("[place] CRIMSON_FUNGUS 20 64 0"));
        }
    }
}
