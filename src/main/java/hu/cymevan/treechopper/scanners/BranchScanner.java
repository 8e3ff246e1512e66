/*
 * Measures the longest straight horizontal run of same-family logs that passes through any log of
 * a tree. Only the X and Z axes are checked, not diagonals. For each log, lineLength counts
 * outward both ways along one axis and adds the log itself. The best over all logs and both axes
 * is returned.
 */
package hu.cymevan.treechopper.scanners;

import hu.cymevan.treechopper.config.ConfigManager;
import hu.cymevan.treechopper.models.TreeType;
import hu.cymevan.treechopper.utils.MaterialUtils;

import java.util.Set;

import org.bukkit.block.Block;

public final class BranchScanner {
    private final ConfigManager config;

    public BranchScanner(ConfigManager config) {
        this.config = config;
    }

    public int longestHorizontalLine(Set<Block> logs, TreeType treeType) {
        int longest = 0;
        for (Block block : logs) {
            longest = Math.max(longest, lineLength(block, 1, 0, treeType));
            longest = Math.max(longest, lineLength(block, 0, 1, treeType));
        }
        return longest;
    }

    private int lineLength(Block block, int stepX, int stepZ, TreeType treeType) {
        // For example, a log with 2 matching logs to the east and 1 to the west gives 1 + 2 + 1 =
        // 4.
        return 1
                + countDirection(block, stepX, stepZ, treeType)
                + countDirection(block, -stepX, -stepZ, treeType);
    }

    // Counts matching logs in one direction, stopping a little past the configured maximum.
    private int countDirection(Block block, int stepX, int stepZ, TreeType treeType) {
        int count = 0;
        Block current = block;
        // The loop runs while count is at most max+3, so one direction counts at most max+4 logs.
        // For example, a max of 6 stops at 10.
        while (count <= config.maxHorizontalLineLength() + 3) {
            // Stepping starts at the neighbour and ignores the given log set, so any matching log
            // in the world along the line is counted.
            current = current.getRelative(stepX, 0, stepZ);
            if (!MaterialUtils.sameTreeFamily(current.getType(), treeType, config.allowStrippedLogs())) {
                break;
            }
            count++;
        }
        return count;
    }
}
