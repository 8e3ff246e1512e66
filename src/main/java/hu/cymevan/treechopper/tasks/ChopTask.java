/*
 * Breaks a detected tree over several server ticks instead of all at once, one task per chop. The
 * constructor fixes the order of the logs, and run works through them in batches, keeping its
 * place in index. Each broken log is counted in broken, which also drives durability damage and
 * the action-bar progress. finish does the one-time follow-up work, such as stats, feedback,
 * replanting and leaf decay, and then cancels the task.
 */
package hu.cymevan.treechopper.tasks;

import hu.cymevan.treechopper.animation.ChopEffects;
import hu.cymevan.treechopper.config.ConfigManager;
import hu.cymevan.treechopper.managers.TreeBreaker;
import hu.cymevan.treechopper.models.TreeAnalysis;
import hu.cymevan.treechopper.services.ActionBarService;
import hu.cymevan.treechopper.services.DurabilityService;
import hu.cymevan.treechopper.services.HologramFeedbackService;
import hu.cymevan.treechopper.services.LeafDecayService;
import hu.cymevan.treechopper.services.PlayerPreferences;
import hu.cymevan.treechopper.services.ReplantService;
import hu.cymevan.treechopper.utils.BlockUtils;
import hu.cymevan.treechopper.utils.MaterialUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * One BukkitRunnable per chopped tree. Each tick, it pulls up to the smaller of config.maxBlocksPerTick()
 * and config.animationBlocksPerStep() logs from the queue, breaks them (firing a BlockBreakEvent for every
 * log except the origin so other plugins can cancel it), applies durability damage per log, plays the chop
 * effects, and updates the actionbar.
 */
public final class ChopTask extends BukkitRunnable {
    private final ConfigManager config;
    private final TreeBreaker treeBreaker;
    private final DurabilityService durabilityService;
    private final ActionBarService actionBarService;
    private final PlayerPreferences preferences;
    private final ReplantService replantService;
    private final LeafDecayService leafDecayService;
    private final HologramFeedbackService hologramFeedbackService;
    private final ChopEffects chopEffects;
    private final Player player;
    private final Block origin;
    private final TreeAnalysis analysis;
    private final ItemStack tool;
    /**
     * A private copy of the analysed logs, so sorting it does not reorder the list held by the
     * analysis.
     */
    private final List<Block> logs;
    /**
     * Position of the next log to look at; it moves forward even for logs that are skipped.
     */
    private int index;
    /**
     * Logs actually broken so far; skipped or cancelled logs are not counted.
     */
    private int broken;

    public ChopTask(JavaPlugin plugin, ConfigManager config, TreeBreaker treeBreaker, DurabilityService durabilityService,
                    ActionBarService actionBarService, PlayerPreferences preferences, ReplantService replantService,
                    LeafDecayService leafDecayService, HologramFeedbackService hologramFeedbackService,
                    ChopEffects chopEffects, Player player, Block origin, TreeAnalysis analysis, ItemStack tool) {
        this.config = config; this.treeBreaker = treeBreaker; this.durabilityService = durabilityService;
        this.actionBarService = actionBarService; this.preferences = preferences; this.replantService = replantService;
        this.leafDecayService = leafDecayService; this.hologramFeedbackService = hologramFeedbackService;
        this.chopEffects = chopEffects; this.player = player; this.origin = origin;
        this.analysis = analysis; this.tool = tool; this.logs = new ArrayList<>(analysis.logs());
        if (config.sortBottomToTop()) {
            // Ascending Y: the lowest log breaks first.
            this.logs.sort(Comparator.comparingInt(Block::getY));
        }
    }

    @Override public void run() {
        // A logged-out player ends the task without finish, so no stats, feedback or replanting
        // happen.
        if (!player.isOnline()) { cancel(); return; }
        int processed = 0;
        // For example, a world limit of 10 and an animation step of 4 gives at most 4 breaks this
        // tick.
        int perTick = Math.min(config.maxBlocksPerTick(origin.getWorld()), config.animationBlocksPerStep());
        while (index < logs.size() && processed < perTick) {
            Block block = logs.get(index++);
            // A log that changed since the analysis, for example one already broken, is skipped
            // and does not use up the per-tick budget.
            if (!MaterialUtils.sameTreeFamily(block.getType(), analysis.treeType(), config.allowStrippedLogs())) continue;
            if (config.stopWhenToolBreaks() && (tool == null || tool.getType().isAir())) { finish(); return; }
            if (breakBlock(block)) {
                broken++; processed++;
                // The running count is passed in, so the durability service sees which log this
                // is. Creative players take no damage. A false result ends the chop only when
                // stopWhenToolBreaks is set.
                if (player.getGameMode() != GameMode.CREATIVE && !durabilityService.damage(player, tool, broken) && config.stopWhenToolBreaks()) { finish(); return; }
            }
        }
        actionBarService.chopping(player, broken, logs.size());
        // Only when the whole list has been walked, not merely this batch.
        if (index >= logs.size()) finish();
    }

    private boolean breakBlock(Block block) {
        Location location = block.getLocation();
        boolean original = BlockUtils.sameBlock(block, origin);
        if (!original) {
            BlockBreakEvent event = new BlockBreakEvent(block, player);
            // The location stays marked only while the event is dispatched. It is unmarked before
            // the cancellation check, so a cancelled break leaves no mark behind.
            treeBreaker.markBreaking(location);
            Bukkit.getPluginManager().callEvent(event);
            treeBreaker.unmarkBreaking(location);
            if (event.isCancelled()) return false;
        }
        // Effects play before the break, so they still run if breakNaturally returns false.
        chopEffects.play(block);
        return block.breakNaturally(tool);
    }

    private void finish() {
        // A chop that broke nothing skips all follow-up work but still cancels below.
        if (broken > 0) {
            preferences.addStats(player.getUniqueId(), broken);
            preferences.save();
            actionBarService.done(player, broken, analysis.canopy().leaves());
            hologramFeedbackService.show(player, analysis, broken);
            replantService.tryReplant(player, analysis);
            leafDecayService.decay(analysis);
        }
        cancel();
    }
}
