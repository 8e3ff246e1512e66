/*
 * Only when both the server config and the player's own preference allow it, spawns a centred text
 * display above the tree's lowest log. The display shows the broken log count and a readable tree
 * type. A task on the server scheduler removes it after the configured number of ticks, and
 * nothing else keeps a reference to it.
 */
package hu.cymevan.treechopper.services;

import hu.cymevan.treechopper.config.ConfigManager;
import hu.cymevan.treechopper.models.TreeAnalysis;
import hu.cymevan.treechopper.utils.ActionBar;

import java.util.Comparator;
import java.util.Locale;

import org.bukkit.block.Block;
import org.bukkit.entity.Display;
import org.bukkit.entity.Player;
import org.bukkit.entity.TextDisplay;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Floats a short summary over the stump of a felled tree, for players who turned it on.
 */
public final class HologramFeedbackService {
    private final JavaPlugin plugin;
    private final ConfigManager config;
    private final PlayerPreferences preferences;
    private final LangService lang;

    public HologramFeedbackService(JavaPlugin plugin, ConfigManager config, PlayerPreferences preferences, LangService lang) {
        this.plugin = plugin;
        this.config = config;
        this.preferences = preferences;
        this.lang = lang;
    }

    public void show(Player player, TreeAnalysis analysis, int broken) {
        if (!config.hologramEnabled() || !preferences.hologramFeedback(player.getUniqueId())) return;
        // The stump is the lowest log of the tree.
        Block stump = analysis.logs().stream().min(Comparator.comparingInt(Block::getY)).orElse(null);
        // An analysis with no logs has no stump, so nothing is spawned.
        if (stump == null) return;
        // The type is lower-cased and underscores become spaces, e.g. DARK_OAK shows as "dark
        // oak".
        String text = lang.text(player, "hologram.text")
                .replace("{logs}", String.valueOf(broken))
                .replace("{type}", analysis.treeType().name().toLowerCase(Locale.ROOT).replace('_', ' '));
        // The block's corner plus 0.5 on X and Z centres the text over the block; the spawn
        // callback sets text and billboard before the entity enters the world.
        TextDisplay display = stump.getWorld().spawn(stump.getLocation().add(0.5, config.hologramYOffset(), 0.5), TextDisplay.class, entity -> {
            entity.text(ActionBar.color(text));
            entity.setBillboard(Display.Billboard.CENTER);
        });
        // Removal is the display's only cleanup, so a change to this delay directly sets how long
        // it lives.
        plugin.getServer().getScheduler().runTaskLater(plugin, display::remove, config.hologramDurationTicks());
    }
}
