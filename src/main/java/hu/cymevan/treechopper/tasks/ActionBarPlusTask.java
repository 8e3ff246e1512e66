/*
 * Shows a periodic action-bar status to each online player who has opted in, alongside the
 * plugin's other action-bar messages. A repeating scheduler task calls tick, which sends an
 * "enabled" text while chopping is on and an axe is in hand. Otherwise it sends a "disabled" text
 * only within a short window that flashDisabled opens. The disabledUntil map is the state shared
 * between flashDisabled and tick. start must run before any text appears, and stop cancels the
 * timer.
 */
package hu.cymevan.treechopper.tasks;

import hu.cymevan.treechopper.config.ConfigManager;
import hu.cymevan.treechopper.services.ActionBarService;
import hu.cymevan.treechopper.services.LangService;
import hu.cymevan.treechopper.services.PlayerPreferences;
import hu.cymevan.treechopper.utils.ActionBar;
import hu.cymevan.treechopper.utils.MaterialUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;

public final class ActionBarPlusTask {

    private final JavaPlugin plugin;
    private final ConfigManager config;
    private final PlayerPreferences preferences;
    private final LangService lang;
    /**
     * Player id to the epoch-millisecond time at which the disabled flash ends; tick removes an
     * entry once it has expired.
     */
    private final Map<UUID, Long> disabledUntil = new HashMap<>();
    private BukkitTask task;

    public ActionBarPlusTask(JavaPlugin plugin, ConfigManager config, PlayerPreferences preferences, LangService lang) {
        this.plugin = plugin;
        this.config = config;
        this.preferences = preferences;
        this.lang = lang;
    }

    public void start() {
        // Cancels any earlier timer first, so calling start again never leaves two timers running
        // side by side.
        stop();
        // First run comes after a one-second delay (20 ticks), then repeats every configured
        // interval.
        task = Bukkit.getScheduler().runTaskTimer(plugin, this::tick, 20L, config.actionBarPlusIntervalTicks());
    }

    public void stop() {
        if (task != null) {
            task.cancel();
        }
    }

    public void flashDisabled(Player player) {
        // With a fade of 3 seconds the flash lasts until now plus 3000 ms.
        disabledUntil.put(player.getUniqueId(), System.currentTimeMillis() + config.actionBarPlusFadeSeconds() * 1000L);
        ActionBar.send(player, lang.text(player, "actionbar.plus-disabled"));
    }

    private void tick() {
        if (!config.actionBarPlusEnabled()) return;
        long now = System.currentTimeMillis();
        for (Player player : Bukkit.getOnlinePlayers()) {
            // A pending priority message wins for that player, so nothing is sent over it on this
            // tick.
            if (!preferences.actionBarPlus(player.getUniqueId()) || ActionBarService.hasPriorityMessage(player)) {
                continue;
            }

            // The enabled text takes precedence, so a live disabled flash is not shown while this
            // branch applies.
            if (preferences.isEnabled(player.getUniqueId()) && holdingAxe(player)) {
                ActionBar.send(player, lang.text(player, "actionbar.plus-enabled"));
                continue;
            }

            Long until = disabledUntil.get(player.getUniqueId());
            if (until != null && now <= until) {
                ActionBar.send(player, lang.text(player, "actionbar.plus-disabled"));
            } else if (until != null) {
                disabledUntil.remove(player.getUniqueId());
            }
        }
    }

    private boolean holdingAxe(Player player) {
        ItemStack item = player.getInventory().getItemInMainHand();
        return item != null && MaterialUtils.isAxe(item.getType());
    }
}
