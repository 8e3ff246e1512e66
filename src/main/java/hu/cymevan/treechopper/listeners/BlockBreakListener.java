/*
 * Decides whether a player's log break should become a whole-tree chop and, if so, takes over the
 * break. onBlockBreak runs a chain of early returns. Cheap config, material, permission and
 * preference checks come first, then the tree analysis and the anti-exploit check. Only when every
 * check passes does it start the cooldown, record the chop, cancel the vanilla break and pass the
 * analysed tree to TreeBreaker. The early checks return silently. The cooldown, log-limit and
 * anti-exploit denials report on the action bar, and failed detection reports only when debugging.
 */
package hu.cymevan.treechopper.listeners;

import hu.cymevan.treechopper.config.ConfigManager;
import hu.cymevan.treechopper.managers.TreeBreaker;
import hu.cymevan.treechopper.models.TreeAnalysis;
import hu.cymevan.treechopper.services.ActionBarService;
import hu.cymevan.treechopper.services.AntiExploitService;
import hu.cymevan.treechopper.services.PlayerPreferences;
import hu.cymevan.treechopper.services.TreeService;
import hu.cymevan.treechopper.services.WorldGuardService;
import hu.cymevan.treechopper.utils.MaterialUtils;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;

public final class BlockBreakListener implements Listener {
    private final ConfigManager config;
    private final PlayerPreferences preferences;
    private final TreeService treeService;
    private final TreeBreaker treeBreaker;
    private final ActionBarService actionBarService;
    private final AntiExploitService antiExploitService;
    private final WorldGuardService worldGuardService;

    public BlockBreakListener(
            ConfigManager config,
            PlayerPreferences preferences,
            TreeService treeService,
            TreeBreaker treeBreaker,
            ActionBarService actionBarService,
            AntiExploitService antiExploitService,
            WorldGuardService worldGuardService
    ) {
        this.config = config;
        this.preferences = preferences;
        this.treeService = treeService;
        this.treeBreaker = treeBreaker;
        this.actionBarService = actionBarService;
        this.antiExploitService = antiExploitService;
        this.worldGuardService = worldGuardService;
    }

    /**
     * HIGHEST priority with ignoreCancelled means a break that a lower-priority listener already
     * cancelled never reaches this handler.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onBlockBreak(BlockBreakEvent event) {
        // Locations that TreeBreaker reports as its own breaks are skipped, so a break it makes is
        // never analysed as the start of a new chop.
        if (treeBreaker.isPluginBreaking(event.getBlock().getLocation())) {
            return;
        }

        if (!config.pluginEnabled() || !config.worldEnabled(event.getBlock().getWorld())) {
            return;
        }

        Player player = event.getPlayer();
        Block origin = event.getBlock();
        ItemStack tool = player.getInventory().getItemInMainHand();

        if (!MaterialUtils.isLog(origin.getType())) {
            return;
        }

        // A mushroom stem that got past the log check still needs the player's mushroom-chopping
        // preference to be on.
        if (origin.getType() == Material.MUSHROOM_STEM && !preferences.mushroomChopping(player.getUniqueId())) {
            return;
        }

        if (!player.hasPermission("threechopper.use") || !preferences.isEnabled(player.getUniqueId())) {
            return;
        }

        if (!worldGuardService.canChop(player, origin.getLocation())) {
            return;
        }

        // When an option is on, creative players, sneaking players and players without an axe
        // break only the single block. Returning leaves the event uncancelled.
        if (config.respectCreativeMode() && player.getGameMode() == GameMode.CREATIVE) {
            return;
        }

        if (config.sneakBypassesChop() && player.isSneaking()) {
            return;
        }

        if (config.requireAxe() && !MaterialUtils.isAxe(tool.getType())) {
            return;
        }

        // A positive remaining cooldown shows the time left, and the single block still breaks
        // normally.
        long cooldown = preferences.remainingCooldown(player.getUniqueId());
        if (cooldown > 0L) {
            actionBarService.cooldown(player, cooldown);
            return;
        }

        actionBarService.scan(player);
        TreeAnalysis analysis = treeService.analyze(origin);

        // Rejection reasons are shown only when failed-detection debugging is on or the player has
        // the debug permission. Otherwise the block just breaks as usual.
        if (!analysis.accepted()) {
            if (config.debugFailedDetection() || player.hasPermission("threechopper.debug")) {
                actionBarService.blocked(player, analysis.reason());
            }
            return;
        }

        // This is a per-world cap. For example, a 70-log tree in a world whose maxLogs is 64 is
        // refused with world-log-limit.
        if (analysis.logCount() > config.maxLogs(origin.getWorld())) {
            actionBarService.blocked(player, "world-log-limit");
            return;
        }

        AntiExploitService.Denial denial = antiExploitService.check(player, origin, analysis.logCount());
        if (!denial.allowed()) {
            actionBarService.blocked(player, denial.reason());
            return;
        }

        // The cooldown and the exploit record are committed only after every check passes, so
        // denied attempts use up neither. Cancelling the event then replaces the vanilla break
        // with treeBreaker.chop.
        preferences.startCooldown(player.getUniqueId());
        antiExploitService.record(player, origin, analysis.logCount());
        event.setCancelled(true);
        treeBreaker.chop(player, origin, analysis, tool);
    }
}
