/*
 * Runs TreeDetector on its own against seven shapes built 30 blocks apart, so their scans never
 * meet. It checks the reason each shape gets, from an accepted oak through each rejection rule.
 */
package hu.cymevan.treechopper;

import static hu.cymevan.treechopper.TestServer.box;
import static hu.cymevan.treechopper.TestServer.oak;
import static org.junit.jupiter.api.Assertions.assertEquals;

import hu.cymevan.treechopper.config.ConfigManager;
import hu.cymevan.treechopper.detectors.TreeDetector;

import java.nio.file.Path;

import org.bukkit.World;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TreeDetectorTest {
    @Test
    void eachRuleRejectsWithItsReason(@TempDir Path dir) throws Exception {
        try (TestServer server = new TestServer(dir)) {
            // Besides the oak, there are six shapes: a solid 6x6x6 cube of logs, a trunk with
            // leaves only beside its lowest logs, a 3x3x4 block of logs under a thin leaf layer, a
            // 2x2 trunk two blocks high, a seven-high trunk whose leaves sit low, and a seven-log
            // beam lying on the ground.
            server.run(oak(0, 0),
                    box(30, 64, 0, 35, 69, 5, "OAK_LOG"),
                    box(58, 64, -2, 62, 65, 2, "OAK_LEAVES"), box(60, 64, 0, 60, 66, 0, "OAK_LOG"),
                    box(90, 64, 0, 92, 67, 2, "OAK_LOG"), box(90, 68, 0, 92, 68, 1, "OAK_LEAVES"),
                    box(118, 66, -2, 123, 67, 3, "OAK_LEAVES"), box(120, 64, 0, 121, 65, 1, "OAK_LOG"),
                    box(148, 65, -2, 152, 66, 2, "OAK_LEAVES"), box(150, 64, 0, 150, 70, 0, "OAK_LOG"),
                    box(178, 66, -2, 182, 67, 2, "OAK_LEAVES"), box(180, 64, 0, 186, 64, 0, "OAK_LOG"), box(180, 65, 0, 180, 66, 0, "OAK_LOG"));
            ConfigManager config = new ConfigManager(server.plugin());
            config.reload();
            TreeDetector detector = new TreeDetector(config);
            World world = server.console.server().getWorld("world");
            assertEquals("accepted", detector.analyze(world.getBlockAt(0, 64, 0)).reason());
            assertEquals("overflow", detector.analyze(world.getBlockAt(30, 64, 0)).reason());
            assertEquals("no-leaves-above", detector.analyze(world.getBlockAt(60, 66, 0)).reason());
            assertEquals("log-leaf-ratio", detector.analyze(world.getBlockAt(90, 64, 0)).reason());
            assertEquals("short-vertical-trunk", detector.analyze(world.getBlockAt(120, 64, 0)).reason());
            assertEquals("canopy-not-connected", detector.analyze(world.getBlockAt(150, 64, 0)).reason());
            assertEquals("horizontal-beam", detector.analyze(world.getBlockAt(180, 64, 0)).reason());
            // The detector keeps this same config instance, so reloading it after server.config is
            // enough for the new threshold to apply to the accepted oak.
            server.config("smart-detection.structure-score-threshold", 0.0);
            config.reload();
            assertEquals("structure-score", detector.analyze(world.getBlockAt(0, 64, 0)).reason());
        }
    }
}
