/*
 * Carries the verdict on a tree: whether it was accepted, the reason, its type, the logs found,
 * canopy data and branch and structure measurements.
 */
package hu.cymevan.treechopper.models;

import java.util.Set;

import org.bukkit.block.Block;

public record TreeAnalysis(
        boolean accepted,
        String reason,
        TreeType treeType,
        Set<Block> logs,
        Canopy canopy,
        int longestHorizontalLine,
        double structureScore
) {
    public static TreeAnalysis accepted(TreeType treeType, Set<Block> logs, Canopy canopy,
                                        int longestHorizontalLine, double structureScore) {
        // An accepted result always carries the fixed reason "accepted", while a rejected one
        // carries the caller's reason, so reason can be read in either case.
        return new TreeAnalysis(true, "accepted", treeType, logs, canopy, longestHorizontalLine, structureScore);
    }

    public static TreeAnalysis rejected(String reason, TreeType treeType, Set<Block> logs, Canopy canopy,
                                        int longestHorizontalLine, double structureScore) {
        return new TreeAnalysis(false, reason, treeType, logs, canopy, longestHorizontalLine, structureScore);
    }

    public int logCount() {
        // Returns 0 when logs is null, so a result built without a log set still reports a count.
        return logs == null ? 0 : logs.size();
    }
}
