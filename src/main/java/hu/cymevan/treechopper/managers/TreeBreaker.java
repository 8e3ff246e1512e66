/*
 * Starts chop animations and records block locations the plugin itself is about to break. chop
 * builds a new ChopTask for each call, handing it every shared service plus this breaker, so
 * several chops can run side by side. Marks live in one shared set. isPluginBreaking removes a
 * mark as it reports it, so a mark answers true only once. unmarkBreaking drops a mark without
 * reporting it.
 */
package hu.cymevan.treechopper.managers;

import hu.cymevan.treechopper.animation.ChopEffects;
import hu.cymevan.treechopper.config.ConfigManager;
import hu.cymevan.treechopper.models.TreeAnalysis;
import hu.cymevan.treechopper.services.ActionBarService;
import hu.cymevan.treechopper.services.DurabilityService;
import hu.cymevan.treechopper.services.HologramFeedbackService;
import hu.cymevan.treechopper.services.LeafDecayService;
import hu.cymevan.treechopper.services.PlayerPreferences;
import hu.cymevan.treechopper.services.ReplantService;
import hu.cymevan.treechopper.tasks.ChopTask;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public final class TreeBreaker {
    private final JavaPlugin plugin;
    private final ConfigManager config;
    private final DurabilityService durabilityService;
    private final ActionBarService actionBarService;
    private final PlayerPreferences preferences;
    private final ReplantService replantService;
    private final LeafDecayService leafDecayService;
    private final HologramFeedbackService hologramFeedbackService;
    private final ChopEffects chopEffects;
    /**
     * Membership follows Location.equals, which compares world, coordinates, yaw and pitch.
     */
    private final Set<Location> pluginBreaking = new HashSet<>();

    public TreeBreaker(JavaPlugin plugin, ConfigManager config, DurabilityService durabilityService,
                       ActionBarService actionBarService, PlayerPreferences preferences,
                       ReplantService replantService, LeafDecayService leafDecayService,
                       HologramFeedbackService hologramFeedbackService, ChopEffects chopEffects) {
        this.plugin = plugin;
        this.config = config;
        this.durabilityService = durabilityService;
        this.actionBarService = actionBarService;
        this.preferences = preferences;
        this.replantService = replantService;
        this.leafDecayService = leafDecayService;
        this.hologramFeedbackService = hologramFeedbackService;
        this.chopEffects = chopEffects;
    }

    public void chop(Player player, Block origin, TreeAnalysis analysis, ItemStack tool) {
        // A delay of 0 lets the first step run on the next server tick. Later steps repeat every
        // animationDelayTicks ticks until the task cancels itself.
        new ChopTask(plugin, config, this, durabilityService, actionBarService, preferences,
                replantService, leafDecayService, hologramFeedbackService, chopEffects,
                player, origin, analysis, tool).runTaskTimer(plugin, 0L, config.animationDelayTicks());
    }

    // Consumes the mark: reports whether the location was marked and clears it.
    public boolean isPluginBreaking(Location location) {
        return pluginBreaking.remove(location);
    }

    public void markBreaking(Location location) {
        // Marking an already marked location changes nothing. Because the set holds one mark per
        // location, two marks are cleared by a single isPluginBreaking call.
        pluginBreaking.add(location);
    }

    public void unmarkBreaking(Location location) {
        // Removing a location that was never marked does nothing.
        pluginBreaking.remove(location);
    }
}
