/*
 * Plays per-log chop feedback at a block: a burst of particles drawn from the block's own data and
 * a wood-break sound, each gated by its own config setting under a master effects switch.
 */
package hu.cymevan.treechopper.animation;

import hu.cymevan.treechopper.config.ConfigManager;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;

public final class ChopEffects {
    private final ConfigManager config;

    public ChopEffects(ConfigManager config) {
        this.config = config;
    }

    public void play(Block block) {
        if (!config.effectsEnabled()) return;
        // Block locations are the block's minimum corner, so adding 0.5 on each axis centres the
        // effects in the block.
        Location center = block.getLocation().add(0.5, 0.5, 0.5);
        BlockData data = block.getBlockData();
        // A count of zero or less skips particles entirely; otherwise they spread 0.28 on each
        // axis at speed 0.02, textured by the block data.
        if (config.particlesPerLog() > 0) {
            block.getWorld().spawnParticle(Particle.BLOCK, center, config.particlesPerLog(), 0.28, 0.28, 0.28, 0.02, data);
        }
        if (config.soundEnabled()) {
            block.getWorld().playSound(center, Sound.BLOCK_WOOD_BREAK, config.soundVolume(), config.soundPitch());
        }
    }
}
