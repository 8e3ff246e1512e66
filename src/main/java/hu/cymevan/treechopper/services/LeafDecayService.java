/*
 * After a configured delay, collects matching natural leaves around each log of the felled tree
 * and breaks them in batches on a task that runs every tick. The scan covers a cube of the
 * configured radius around each log. It keeps only blocks of the tree's leaf type that
 * MaterialUtils counts as natural and that no log still holds, and it stops at the configured
 * maximum. Config values are read anew on each call, so a reload affects collections started
 * later.
 */
package hu.cymevan.treechopper.services;

import hu.cymevan.treechopper.config.ConfigManager;
import hu.cymevan.treechopper.models.TreeAnalysis;
import hu.cymevan.treechopper.utils.MaterialUtils;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import org.bukkit.Particle;
import org.bukkit.block.Block;
import org.bukkit.block.data.type.Leaves;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Lets the natural leaves of a felled tree fall a few per tick; leaves a player placed are
 * persistent and stay, and so do leaves a standing log still holds (distance below 7), as in the game.
 */
public final class LeafDecayService {
    private final JavaPlugin plugin;
    private final ConfigManager config;

    public LeafDecayService(JavaPlugin plugin, ConfigManager config) {
        this.plugin = plugin;
        this.config = config;
    }

    public void decay(TreeAnalysis analysis) {
        if (!config.leafDecayEnabled()) return;
        // With decay off, no task is scheduled at all.
        plugin.getServer().getScheduler().runTaskLater(plugin, () -> start(analysis), config.leafDecayDelayTicks());
    }

    private void start(TreeAnalysis analysis) {
        // This iterator is the task's only state; each run picks up where the previous one
        // stopped.
        Iterator<Block> leaves = naturalLeaves(analysis).iterator();
        new BukkitRunnable() {
            @Override
            public void run() {
                // The batch size is read again on each run. E.g. 4 per tick with 10 leaves breaks
                // 4, 4, then 2, and the third run cancels.
                for (int done = 0; done < config.leafDecayBlocksPerTick() && leaves.hasNext(); done++) {
                    Block leaf = leaves.next();
                    if (config.leafDecayParticles()) {
                        // The particle is spawned before the break because it takes the leaf's
                        // block data, which breaking replaces.
                        leaf.getWorld().spawnParticle(Particle.BLOCK, leaf.getLocation().add(0.5, 0.5, 0.5), 6, 0.3, 0.3, 0.3, 0.02, leaf.getBlockData());
                    }
                    leaf.breakNaturally();
                }
                // When nothing was collected, the first run breaks nothing and cancels right away.
                if (!leaves.hasNext()) cancel();
            }
        }.runTaskTimer(plugin, 0L, 1L);
    }

    /**
     * Gathered once the delay is over, so only leaves still standing then count toward
     * max-leaves.
     */
    private Set<Block> naturalLeaves(TreeAnalysis analysis) {
        // Cubes around neighbouring logs overlap, so the set drops duplicate leaves. Its insertion
        // order makes leaves near the first logs fall first.
        Set<Block> leaves = new LinkedHashSet<>();
        int radius = config.leafDecayRadius();
        for (Block log : analysis.logs()) {
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dy = -radius; dy <= radius; dy++) {
                    for (int dz = -radius; dz <= radius; dz++) {
                        // The cap is checked before each candidate, so the set never passes
                        // max-leaves; a max of 0 returns an empty set.
                        if (leaves.size() >= config.leafDecayMaxLeaves()) return leaves;
                        Block block = log.getRelative(dx, dy, dz);
                        if (MaterialUtils.matchingLeaf(block.getType(), analysis.treeType()) && MaterialUtils.isNaturalLeaf(block) && !heldByALog(block)) leaves.add(block);
                    }
                }
            }
        }
        return leaves;
    }

    /**
     * Block data that is not Leaves counts as not held; such blocks are already excluded by the
     * leaf-type check.
     */
    private static boolean heldByALog(Block block) {
        return block.getBlockData() instanceof Leaves leaves && leaves.getDistance() < 7;
    }
}
