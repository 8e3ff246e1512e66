/*
 * Decides whether a broken log belongs to a natural tree by scanning its trunk, canopy and
 * horizontal branches, scoring the shape, then applying checks in a fixed order. The first failing
 * check returns a rejection with a short reason code; only a shape that passes every check is
 * accepted. Rejected and accepted results carry the same logs, canopy, longest line and score.
 */
package hu.cymevan.treechopper.detectors;

import hu.cymevan.treechopper.config.ConfigManager;
import hu.cymevan.treechopper.models.Canopy;
import hu.cymevan.treechopper.models.TreeAnalysis;
import hu.cymevan.treechopper.models.TreeType;
import hu.cymevan.treechopper.models.Trunk;
import hu.cymevan.treechopper.scanners.BranchScanner;
import hu.cymevan.treechopper.scanners.CanopyScanner;
import hu.cymevan.treechopper.scanners.TrunkScanner;
import hu.cymevan.treechopper.utils.MaterialUtils;

import java.util.Set;

import org.bukkit.block.Block;

public final class TreeDetector {
    private final ConfigManager config;
    private final TrunkScanner trunkScanner;
    private final CanopyScanner canopyScanner;
    private final BranchScanner branchScanner;
    private final StructureDetector structureDetector;

    public TreeDetector(ConfigManager config) {
        this.config = config;
        this.trunkScanner = new TrunkScanner(config);
        this.canopyScanner = new CanopyScanner();
        this.branchScanner = new BranchScanner(config);
        this.structureDetector = new StructureDetector(config);
    }

    public TreeAnalysis analyze(Block origin) {
        // The tree type taken from the origin's material is passed to every scanner.
        TreeType treeType = MaterialUtils.treeTypeOf(origin.getType());
        Trunk trunk = trunkScanner.scan(origin, treeType);
        Set<Block> logs = trunk.logs();
        Canopy canopy = canopyScanner.scan(origin, logs, treeType);
        int longestLine = branchScanner.longestHorizontalLine(logs, treeType);
        // Everything is computed before any check so each rejection can report it.
        double structureScore = structureDetector.score(trunk, canopy, longestLine);

        // Uses the global limits.max-logs, not the per-world value.
        if (trunk.overflow() || logs.size() > config.maxLogs()) return TreeAnalysis.rejected("overflow", treeType, logs, canopy, longestLine, structureScore);
        // Zero or one log is rejected.
        if (logs.size() <= 1) return TreeAnalysis.rejected("single-log", treeType, logs, canopy, longestLine, structureScore);
        if (!canopy.hasEnoughLeaves(config.minNearbyLeaves(), config.minNaturalLeaves(), config.protectPlayerPlacedLeaves())) {
            return TreeAnalysis.rejected("not-enough-natural-leaves", treeType, logs, canopy, longestLine, structureScore);
        }
        if (config.requireLeavesAboveOrigin() && !canopy.leavesAboveOrigin()) {
            return TreeAnalysis.rejected("no-leaves-above", treeType, logs, canopy, longestLine, structureScore);
        }
        // Same bound as the structure penalty, e.g. 10 leaves at 5.5 allow 55 logs, so 56 logs
        // reject.
        if (logs.size() > Math.max(1.0D, canopy.leaves() * config.maxLogToLeafRatio())) {
            return TreeAnalysis.rejected("log-leaf-ratio", treeType, logs, canopy, longestLine, structureScore);
        }
        if (trunk.maxVerticalColumnHeight() < config.minVerticalTrunkHeight()) {
            return TreeAnalysis.rejected("short-vertical-trunk", treeType, logs, canopy, longestLine, structureScore);
        }
        if (canopy.leavesNearTrunkTop() < config.minLeavesNearTrunkTop()) {
            return TreeAnalysis.rejected("canopy-not-connected", treeType, logs, canopy, longestLine, structureScore);
        }
        // Same test as the beam penalty, but here it rejects outright instead of adding to the
        // score.
        if (config.rejectLongHorizontalBeams() && trunk.height() <= config.maxLowHeightBeamHeight() && longestLine > config.maxHorizontalLineLength()) {
            return TreeAnalysis.rejected("horizontal-beam", treeType, logs, canopy, longestLine, structureScore);
        }
        // With >=, a score exactly at the threshold (0.72 by default) is rejected.
        if (structureScore >= config.structureScoreThreshold()) {
            return TreeAnalysis.rejected("structure-score", treeType, logs, canopy, longestLine, structureScore);
        }
        return TreeAnalysis.accepted(treeType, logs, canopy, longestLine, structureScore);
    }
}
