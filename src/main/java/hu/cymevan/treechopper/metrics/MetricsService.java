/*
 * Starts bStats metrics with two custom pie charts, but only when metrics are enabled in config.
 * Otherwise the method returns before creating anything.
 */
package hu.cymevan.treechopper.metrics;

import hu.cymevan.treechopper.config.ConfigManager;
import org.bstats.bukkit.Metrics;
import org.bstats.charts.SimplePie;

import org.bukkit.plugin.java.JavaPlugin;

public final class MetricsService {
    private static final int PLUGIN_ID = 32489;

    private MetricsService() {
    }

    public static void start(JavaPlugin plugin, ConfigManager config) {
        if (!config.metricsEnabled()) return;

        Metrics metrics = new Metrics(plugin, PLUGIN_ID);
        // Chart values are suppliers, so each submission calls back into config and reports the
        // current language and hologram setting rather than the values at start.
        metrics.addCustomChart(new SimplePie("default_language", config::defaultLanguage));
        metrics.addCustomChart(new SimplePie("hologram_feedback", () -> config.hologramEnabled() ? "enabled" : "disabled"));
    }
}
