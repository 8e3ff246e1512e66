/*
 * Finds the connected logs of a tree by a breadth-first search from the origin block and returns
 * them as a Trunk. A neighbour is followed if it touches on a face, edge or corner, lies within
 * the configured radius and height of the start, and belongs to the same tree family. The search
 * ends early with overflow set once the log count or the visited count passes its limit.
 */
package hu.cymevan.treechopper.scanners;

import hu.cymevan.treechopper.config.ConfigManager;
import hu.cymevan.treechopper.models.TreeType;
import hu.cymevan.treechopper.models.Trunk;
import hu.cymevan.treechopper.utils.BlockUtils;
import hu.cymevan.treechopper.utils.MaterialUtils;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.block.Block;

public final class TrunkScanner {
    private final ConfigManager config;

    public TrunkScanner(ConfigManager config) {
        this.config = config;
    }

    public Trunk scan(Block origin, TreeType treeType) {
        ArrayDeque<Block> queue = new ArrayDeque<>();
        Set<Location> visited = new HashSet<>();
        Set<Block> logs = new LinkedHashSet<>();
        Location start = origin.getLocation();
        boolean overflow = false;

        queue.add(origin);
        // Locations are marked visited when queued, not when taken, so each block is queued once
        // even if several neighbours reach it.
        visited.add(start);

        // Breadth-first flood fill over all 26 neighbours, bounded by the configured limits.
        while (!queue.isEmpty()) {
            Block current = queue.removeFirst();
            // The origin is added without a family check, so it is always in the result.
            logs.add(current);

            // The check runs after adding, so when the log limit trips the trunk holds maxLogs + 1
            // logs. For example, a maxLogs of 200 stops with 201.
            if (logs.size() > config.maxLogs() || visited.size() > config.maxScanNodes()) {
                overflow = true;
                break;
            }

            for (int dx = -1; dx <= 1; dx++) {
                for (int dy = -1; dy <= 1; dy++) {
                    for (int dz = -1; dz <= 1; dz++) {
                        if (dx == 0 && dy == 0 && dz == 0) continue;

                        Block next = current.getRelative(dx, dy, dz);
                        Location location = next.getLocation();
                        if (visited.contains(location)) continue;
                        // Distance is measured from start, not from the current block, so the
                        // search area stays fixed however far the logs spread.
                        if (!BlockUtils.within(start, location, config.maxHorizontalRadius(), config.maxVerticalDistance())) continue;
                        if (!MaterialUtils.sameTreeFamily(next.getType(), treeType, config.allowStrippedLogs())) continue;

                        visited.add(location);
                        queue.add(next);
                    }
                }
            }
        }

        return new Trunk(logs, overflow);
    }
}
