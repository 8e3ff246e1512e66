/*
 * Surveys leaves around every log of a tree and sums them into a Canopy. Around each log it checks
 * a box 7 wide and 7 deep, running from 2 below to 5 above. Leaves are stored by location, so a
 * leaf seen from several logs counts once.
 */
package hu.cymevan.treechopper.scanners;

import hu.cymevan.treechopper.models.Canopy;
import hu.cymevan.treechopper.models.TreeType;
import hu.cymevan.treechopper.utils.MaterialUtils;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.block.Block;

public final class CanopyScanner {
    public Canopy scan(Block origin, Set<Block> logs, TreeType treeType) {
        Set<Location> leaves = new HashSet<>();
        Set<Location> naturalLeaves = new HashSet<>();
        Set<Location> leavesNearTrunkTop = new HashSet<>();
        boolean aboveOrigin = false;
        // Starts at the origin's height, so highestLeafY is never below the origin, even when no
        // leaf is found.
        int highestLeafY = origin.getY();
        // With no logs, the origin's height is used as the trunk top.
        int trunkTop = logs.stream().mapToInt(Block::getY).max().orElse(origin.getY());

        for (Block log : logs) {
            for (int dx = -3; dx <= 3; dx++) {
                for (int dy = -2; dy <= 5; dy++) {
                    for (int dz = -3; dz <= 3; dz++) {
                        Block block = log.getRelative(dx, dy, dz);
                        if (!MaterialUtils.matchingLeaf(block.getType(), treeType)) continue;

                        leaves.add(block.getLocation());
                        highestLeafY = Math.max(highestLeafY, block.getY());

                        if (MaterialUtils.isNaturalLeaf(block)) {
                            naturalLeaves.add(block.getLocation());
                            // For example, with a trunk top of 70, natural leaves at y 69 or
                            // higher count here.
                            if (block.getY() >= trunkTop - 1) {
                                leavesNearTrunkTop.add(block.getLocation());
                            }
                        }

                        // A leaf counts as above the origin when it is strictly higher and within
                        // 3 blocks of it on both X and Z.
                        if (block.getY() > origin.getY()
                                && Math.abs(block.getX() - origin.getX()) <= 3
                                && Math.abs(block.getZ() - origin.getZ()) <= 3) {
                            aboveOrigin = true;
                        }
                    }
                }
            }
        }

        return new Canopy(leaves.size(), naturalLeaves.size(), aboveOrigin, highestLeafY, leavesNearTrunkTop.size());
    }
}
