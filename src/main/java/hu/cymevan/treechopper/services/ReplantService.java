/*
 * Plants saplings where a chopped tree stood, once both the server setting and the player's
 * auto-replant toggle allow it. tryReplant schedules replantNow after the configured tick delay;
 * replantNow picks spots with replantTargets, drops unusable ones, takes saplings through consume
 * when configured, then places them. Planting is all-or-nothing: if the player lacks saplings for
 * every remaining spot, none are placed.
 */
package hu.cymevan.treechopper.services;

import hu.cymevan.treechopper.config.ConfigManager;
import hu.cymevan.treechopper.models.TreeAnalysis;
import hu.cymevan.treechopper.models.TreeType;
import hu.cymevan.treechopper.utils.MaterialUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Replants saplings after a completed chop.
 *
 * <p>2x2 species are planted as a square only when the complete four-block square was part of the
 * lowest log layer of the detected tree; otherwise a single sapling is planted.</p>
 */
public final class ReplantService {
    private final JavaPlugin plugin;
    private final ConfigManager config;
    private final PlayerPreferences preferences;

    public ReplantService(JavaPlugin plugin, ConfigManager config, PlayerPreferences preferences) {
        this.plugin = plugin;
        this.config = config;
        this.preferences = preferences;
    }

    public void tryReplant(Player player, TreeAnalysis analysis) {
        if (!config.replantEnabled() || !preferences.autoReplant(player.getUniqueId())) return;
        Optional<Material> sapling = analysis.treeType().saplingMaterial();
        if (sapling.isEmpty()) return;
        // The player and analysis are captured now and read when the task runs, after the delay.
        plugin.getServer().getScheduler().runTaskLater(plugin, () -> replantNow(player, analysis, sapling.get()), config.replantDelayTicks());
    }

    private void replantNow(Player player, TreeAnalysis analysis, Material sapling) {
        // Copied because replantTargets can return an immutable List.of result that removeIf could
        // not change.
        List<Block> targets = new ArrayList<>(replantTargets(analysis));
        // Only air is replaced, so nothing that filled the spot during the delay gets
        // overwritten; the targets are checked before saplings are taken, so a skipped one uses
        // up none.
        targets.removeIf(target -> !target.getType().isAir() || config.requireNaturalSoil() && !MaterialUtils.isNaturalSoil(target.getRelative(0, -1, 0).getType()));
        if (targets.isEmpty()) return;
        if (config.consumeSaplings() && !consume(player, sapling, targets.size())) return;
        for (Block target : targets) target.setType(sapling, true);
    }

    private List<Block> replantTargets(TreeAnalysis analysis) {
        // With no logs the minimum falls back to 0, baseLogs stays empty and the final fallback
        // returns an empty list.
        int minY = analysis.logs().stream().mapToInt(Block::getY).min().orElse(0);
        Set<Block> baseLogs = new HashSet<>();
        for (Block block : analysis.logs()) if (block.getY() == minY) baseLogs.add(block);
        if (config.support2x2Replant() && supports2x2(analysis.treeType())) {
            // Each base log is tried as the corner with the smallest x and z; the square counts
            // only if its +x, +z and diagonal neighbours are base logs too.
            for (Block block : baseLogs) {
                List<Block> square = List.of(block, block.getRelative(1, 0, 0), block.getRelative(0, 0, 1), block.getRelative(1, 0, 1));
                if (baseLogs.containsAll(square)) return square;
            }
        }
        // Otherwise a single spot is used: a log with the lowest Y.
        return analysis.logs().stream().min(Comparator.comparingInt(Block::getY)).map(List::of).orElseGet(ArrayList::new);
    }

    private boolean supports2x2(TreeType type) {
        return type == TreeType.DARK_OAK || type == TreeType.SPRUCE || type == TreeType.JUNGLE || type == TreeType.PALE_OAK;
    }

    private boolean consume(Player player, Material sapling, int amount) {
        int found = 0;
        // Counts all matching stacks first, so nothing is removed when the total falls short.
        for (ItemStack item : player.getInventory().getContents()) if (item != null && item.getType() == sapling) found += item.getAmount();
        if (found < amount) return false;
        int remaining = amount;
        for (ItemStack item : player.getInventory().getContents()) {
            if (item == null || item.getType() != sapling) continue;
            // Takes from stacks in inventory order; needing 4 with stacks of 3 and 5 takes all 3
            // from the first and 1 from the second.
            int take = Math.min(remaining, item.getAmount());
            item.setAmount(item.getAmount() - take);
            remaining -= take;
            if (remaining <= 0) break;
        }
        return true;
    }
}
