package hu.cymevan.treechopper.services;

import hu.cymevan.treechopper.models.TreeAnalysis;

import org.bukkit.Particle;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Outlines an inspected tree's logs with particles that only the inspecting player sees: happy
 * villager sparks for an accepted tree, angry clouds for a rejected one.
 */
public final class DebugOverlayService {
    private static final int RUNS = 5;
    private static final long PERIOD_TICKS = 20L;

    private final JavaPlugin plugin;

    public DebugOverlayService(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    public void show(Player player, TreeAnalysis analysis) {
        Particle particle = analysis.accepted() ? Particle.HAPPY_VILLAGER : Particle.ANGRY_VILLAGER;
        new BukkitRunnable() {
            private int runs;

            @Override
            public void run() {
                if (!player.isOnline() || runs++ >= RUNS) {
                    cancel();
                    return;
                }
                for (Block log : analysis.logs()) {
                    player.spawnParticle(particle, log.getLocation().add(0.5, 0.5, 0.5), 2, 0.3, 0.3, 0.3);
                }
            }
        }.runTaskTimer(plugin, 0L, PERIOD_TICKS);
    }
}
