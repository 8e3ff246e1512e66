/*
 * Captures a scanned set of logs as a read-only snapshot. The bounding box and the tallest
 * vertical column are computed once in the constructor, and the size queries read from them. The
 * overflow flag is kept as given and records whether the scan stopped at a limit.
 */
package hu.cymevan.treechopper.models;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.block.Block;

public final class Trunk {
    private final Set<Block> logs;
    private final boolean overflow;
    private final int minY;
    private final int maxY;
    private final int minX;
    private final int maxX;
    private final int minZ;
    private final int maxZ;
    private final int maxVerticalColumnHeight;

    public Trunk(Set<Block> logs, boolean overflow) {
        // Copies into a LinkedHashSet before wrapping, so later changes to the caller's set do not
        // reach this trunk and iteration order is kept.
        this.logs = Collections.unmodifiableSet(new LinkedHashSet<>(logs));
        this.overflow = overflow;

        // An empty set gives 0 for every bound, so height and both widths then report 1 rather
        // than 0.
        this.minY = logs.stream().mapToInt(Block::getY).min().orElse(0);
        this.maxY = logs.stream().mapToInt(Block::getY).max().orElse(0);
        this.minX = logs.stream().mapToInt(Block::getX).min().orElse(0);
        this.maxX = logs.stream().mapToInt(Block::getX).max().orElse(0);
        this.minZ = logs.stream().mapToInt(Block::getZ).min().orElse(0);
        this.maxZ = logs.stream().mapToInt(Block::getZ).max().orElse(0);

        // Count logs per x:z column to find the tallest vertical stack.
        Map<String, Integer> columns = new HashMap<>();
        for (Block log : logs) {
            // Keys are "x:z". For example, logs at (5,64,2) and (5,65,2) both add to "5:2", giving
            // 2. The colon keeps x=1,z=12 apart from x=11,z=2.
            columns.merge(log.getX() + ":" + log.getZ(), 1, Integer::sum);
        }
        this.maxVerticalColumnHeight = columns.values().stream().mapToInt(Integer::intValue).max().orElse(0);
    }

    public Set<Block> logs() {
        return logs;
    }

    public boolean overflow() {
        return overflow;
    }

    public int size() {
        return logs.size();
    }

    public int height() {
        // The span is inclusive, so logs from y=64 to y=70 give 7.
        return maxY - minY + 1;
    }

    public int widthX() {
        return maxX - minX + 1;
    }

    public int widthZ() {
        return maxZ - minZ + 1;
    }

    public int maxY() {
        return maxY;
    }

    public int maxVerticalColumnHeight() {
        return maxVerticalColumnHeight;
    }
}
