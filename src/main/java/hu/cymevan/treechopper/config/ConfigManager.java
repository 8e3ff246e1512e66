/*
 * Wraps the plugin's Bukkit config file as typed getters with built-in defaults and clamped
 * ranges, and reloads it while reporting which settings changed. reload() snapshots every leaf
 * value, rereads the file, snapshots again and diffs the two. The getters read the shared config
 * field that reload() assigns, so reload() must run once before any getter. Per-world getters
 * check an override under the world's name first, then the world default, then a global setting.
 */
package hu.cymevan.treechopper.config;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;

import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public final class ConfigManager {
    private final JavaPlugin plugin;
    /**
     * Null until the first reload(); every getter dereferences it, so reload() has to come first.
     */
    private FileConfiguration config;

    public ConfigManager(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    /** Returns the list of changed leaf keys. */
    public List<String> reload() {
        // On the first call there is no earlier config, so this snapshot is empty; every current
        // path then counts as changed and is returned, but the log step below is skipped.
        Map<String, Object> before = config == null ? Map.of() : values(config);
        // Writes the bundled default config.yml only when the file is missing, so a first run has
        // a file for reloadConfig to read.
        plugin.saveDefaultConfig();
        plugin.reloadConfig();
        // Replaces the shared field; every getter sees the new values from here on.
        config = plugin.getConfig();
        Map<String, Object> after = values(config);
        List<String> changes = new ArrayList<>();
        // The sorted union gives one entry per path, in alphabetical order, including paths
        // present on only one side.
        Set<String> keys = new TreeSet<>();
        keys.addAll(before.keySet());
        keys.addAll(after.keySet());
        for (String key : keys) {
            // A path that was added or removed compares a value with null and so counts as
            // changed; values are compared with equals, so an equal list or string is not
            // reported.
            if (!Objects.equals(before.get(key), after.get(key))) {
                changes.add(key);
            }
        }
        // Logs only when the earlier snapshot had values, and names at most 20 paths: e.g. 25
        // changes print the count 25, the first 20 sorted paths and a trailing " ...".
        if (!before.isEmpty()) {
            plugin.getLogger().info("Live reload: " + (changes.isEmpty()
                    ? "no configuration changes."
                    : changes.size() + " changed path(s): " + String.join(", ", changes.stream().limit(20).toList()) + (changes.size() > 20 ? " ..." : "")));
        }
        // The returned list keeps the alphabetical order of the keys and is not cut to 20.
        return changes;
    }

    /**
     * Flattens a section into dotted leaf paths such as worlds.default.enabled mapped to their
     * values; deep getKeys(true) also yields the section paths themselves, which are skipped so
     * only leaves are compared.
     */
    private Map<String, Object> values(ConfigurationSection section) {
        Map<String, Object> values = new LinkedHashMap<>();
        for (String key : section.getKeys(true)) {
            if (!section.isConfigurationSection(key)) {
                values.put(key, section.get(key));
            }
        }
        return values;
    }
    /**
     * Each getter reads its path on every call and returns the literal default when the path is
     * absent; nothing is cached, so values follow the latest reload.
     */
    public boolean pluginEnabled() { return config.getBoolean("plugin.enabled", true); }
    public boolean playersEnabledByDefault() { return config.getBoolean("plugin.players-enabled-by-default", true); }
    public boolean debugFailedDetection() { return config.getBoolean("plugin.debug-failed-detection", false); }
    public boolean requireAxe() { return config.getBoolean("mechanics.require-axe", true); }
    public boolean sneakBypassesChop() { return config.getBoolean("mechanics.sneak-bypasses-chop", true); }
    public boolean respectCreativeMode() { return config.getBoolean("mechanics.respect-creative-mode", false); }
    /**
     * Negative values clamp to 0, e.g. -200 gives 0.
     */
    public long cooldownMs() { return Math.max(0L, config.getLong("mechanics.cooldown-ms", 500L)); }
    public boolean sortBottomToTop() { return config.getBoolean("mechanics.sort-bottom-to-top", true); }
    public boolean protectPlayerPlacedLeaves() { return config.getBoolean("mechanics.protect-player-placed-leaves", true); }
    /**
     * An override for the world's exact name wins whenever its path exists, even when set to
     * false; otherwise worlds.default.enabled applies, then true.
     */
    public boolean worldEnabled(World world) {
        String path = "worlds.overrides." + world.getName() + ".enabled";
        return config.contains(path) ? config.getBoolean(path) : config.getBoolean("worlds.default.enabled", true);
    }
    public int maxLogs() { return config.getInt("limits.max-logs", 192); }
    /**
     * Falls back through three levels: the world override, worlds.default.max-logs, then the
     * global limits.max-logs (192 if absent); unlike the per-tick rate, no minimum is applied.
     */
    public int maxLogs(World world) {
        String path = "worlds.overrides." + world.getName() + ".max-logs";
        return config.contains(path) ? config.getInt(path) : config.getInt("worlds.default.max-logs", maxLogs());
    }
    public int maxHorizontalRadius() { return config.getInt("limits.max-horizontal-radius", 9); }
    public int maxVerticalDistance() { return config.getInt("limits.max-vertical-distance", 36); }
    public int maxBlocksPerTick() { return Math.max(1, config.getInt("limits.max-blocks-per-tick", 28)); }
    public int maxBlocksPerTick(World world) {
        String path = "worlds.overrides." + world.getName() + ".max-blocks-per-tick";
        // Both branches clamp to at least 1, so an override of 0 gives 1; the fallback chain
        // mirrors maxLogs(World).
        return config.contains(path) ? Math.max(1, config.getInt(path)) : Math.max(1, config.getInt("worlds.default.max-blocks-per-tick", maxBlocksPerTick()));
    }
    /**
     * Never below the global maxLogs(), e.g. max-logs 5000 with max-scan-nodes 3000 gives 5000;
     * per-world log limits are not considered.
     */
    public int maxScanNodes() { return Math.max(maxLogs(), config.getInt("limits.max-scan-nodes", 3000)); }
    public int minNearbyLeaves() { return config.getInt("smart-detection.min-nearby-leaves", 6); }
    public int minNaturalLeaves() { return config.getInt("smart-detection.min-natural-leaves", 3); }
    public boolean requireLeavesAboveOrigin() { return config.getBoolean("smart-detection.require-leaves-above-origin", true); }
    public double maxLogToLeafRatio() { return config.getDouble("smart-detection.max-log-to-leaf-ratio", 5.5D); }
    public boolean rejectLongHorizontalBeams() { return config.getBoolean("smart-detection.reject-long-horizontal-beams", true); }
    public int maxHorizontalLineLength() { return config.getInt("smart-detection.max-horizontal-line-length", 5); }
    public int maxLowHeightBeamHeight() { return config.getInt("smart-detection.max-low-height-beam-height", 3); }
    public double structureScoreThreshold() { return config.getDouble("smart-detection.structure-score-threshold", 0.72D); }
    public boolean allowStrippedLogs() { return config.getBoolean("smart-detection.allow-stripped-logs", false); }
    public int minVerticalTrunkHeight() { return Math.max(1, config.getInt("smart-detection.min-vertical-trunk-height", 3)); }
    public int minLeavesNearTrunkTop() { return Math.max(0, config.getInt("smart-detection.min-leaves-near-trunk-top", 2)); }
    public boolean damageTool() { return config.getBoolean("durability.damage-tool", true); }
    public boolean useUnbreaking() { return config.getBoolean("durability.use-unbreaking", true); }
    public boolean stopWhenToolBreaks() { return config.getBoolean("durability.stop-when-tool-breaks", true); }
    public int logsPerDurability() { return Math.max(1, config.getInt("durability.logs-per-durability", 3)); }
    /**
     * The auto-replant path is preferred; replant.enabled is read only as the default when it is
     * absent, then false.
     */
    public boolean replantEnabled() { return config.getBoolean("auto-replant.enabled", config.getBoolean("replant.enabled", false)); }
    /**
     * Same fallback as replantEnabled with 8 ticks last, then clamped to at least 0.
     */
    public int replantDelayTicks() { return Math.max(0, config.getInt("auto-replant.delay-ticks", config.getInt("replant.delay-ticks", 8))); }
    /**
     * Reads only the replant section, with no auto-replant fallback.
     */
    public boolean requireNaturalSoil() { return config.getBoolean("replant.require-natural-soil", true); }
    public boolean consumeSaplings() { return config.getBoolean("auto-replant.consume-saplings-from-inventory", false); }
    public boolean support2x2Replant() { return config.getBoolean("auto-replant.support-2x2-trees", true); }
    public int animationDelayTicks() { return Math.max(1, config.getInt("animation.delay-ticks", 2)); }
    public int animationBlocksPerStep() { return Math.max(1, config.getInt("animation.blocks-per-step", 2)); }
    public boolean effectsEnabled() { return config.getBoolean("effects.enabled", true); }
    public int particlesPerLog() { return Math.max(0, config.getInt("effects.particles-per-log", 8)); }
    public boolean soundEnabled() { return config.getBoolean("effects.sound-enabled", true); }
    /**
     * The double setting is narrowed to float; no range is enforced.
     */
    public float soundVolume() { return (float) config.getDouble("effects.sound-volume", 0.35D); }
    public float soundPitch() { return (float) config.getDouble("effects.sound-pitch", 1.15D); }
    public boolean interactionSoundsEnabled() { return config.getBoolean("sounds.enabled", true); }
    public String toggleOnSound() { return config.getString("sounds.toggle-on", "BLOCK_NOTE_BLOCK_PLING"); }
    public String toggleOffSound() { return config.getString("sounds.toggle-off", "BLOCK_NOTE_BLOCK_BASS"); }
    public float interactionSoundVolume() { return (float) config.getDouble("sounds.volume", 0.65D); }
    public float interactionSoundPitch() { return (float) config.getDouble("sounds.pitch", 1.0D); }
    public boolean worldGuardEnabled() { return config.getBoolean("worldguard.enabled", true); }
    public boolean actionBarEnabled() { return config.getBoolean("actionbar.enabled", true); }
    public int actionBarDoneHoldSeconds() { return Math.max(1, config.getInt("actionbar.done-hold-seconds", 4)); }
    public boolean leafDecayEnabled() { return config.getBoolean("leaf-decay.enabled", true); }
    public int leafDecayRadius() { return Math.max(1, config.getInt("leaf-decay.radius", 5)); }
    public int leafDecayMaxLeaves() { return Math.max(0, config.getInt("leaf-decay.max-leaves", 96)); }
    public int leafDecayBlocksPerTick() { return Math.max(1, config.getInt("leaf-decay.blocks-per-tick", 10)); }
    public int leafDecayDelayTicks() { return Math.max(0, config.getInt("leaf-decay.delay-ticks", 12)); }
    public boolean leafDecayParticles() { return config.getBoolean("leaf-decay.particles", true); }
    public boolean antiExploitEnabled() { return config.getBoolean("anti-exploit.enabled", true); }
    public int maxTreesPerMinute() { return Math.max(1, config.getInt("anti-exploit.max-trees-per-minute", 120)); }
    public int maxLogsPerMinute() { return Math.max(1, config.getInt("anti-exploit.max-logs-per-minute", 6000)); }
    public int maxTreesPerChunkMinute() { return Math.max(1, config.getInt("anti-exploit.max-trees-per-chunk-minute", 40)); }
    public long minMsBetweenSameOrigin() { return Math.max(0L, config.getLong("anti-exploit.min-ms-between-same-origin", 1500L)); }
    public boolean inspectChatReport() { return config.getBoolean("inspect.show-chat-report", true); }
    public boolean inspectActionBar() { return config.getBoolean("inspect.show-actionbar", true); }
    public boolean metricsEnabled() { return config.getBoolean("metrics.enabled", true); }
    public int metricsPluginId() { return config.getInt("metrics.plugin-id", 32489); }
    /**
     * Clamped to 1..6, e.g. 9 gives 6 and 0 gives 1.
     */
    public int guiRows() { return Math.max(1, Math.min(6, config.getInt("gui.rows", 3))); }
    public int adminGuiRows() { return Math.max(1, Math.min(6, config.getInt("admin-gui.rows", 3))); }
    public boolean hologramEnabled() { return config.getBoolean("hologram-feedback.enabled", true); }
    public int hologramDurationTicks() { return Math.max(1, config.getInt("hologram-feedback.duration-ticks", 45)); }
    public double hologramYOffset() { return config.getDouble("hologram-feedback.y-offset", 1.25D); }
    public boolean actionBarPlusEnabled() { return config.getBoolean("actionbar-plus.enabled", true); }
    /**
     * At least 5 ticks, so a setting of 1 becomes 5.
     */
    public int actionBarPlusIntervalTicks() { return Math.max(5, config.getInt("actionbar-plus.interval-ticks", 20)); }
    public int actionBarPlusFadeSeconds() { return Math.max(1, config.getInt("actionbar-plus.fade-seconds", 3)); }
    public String defaultLanguage() { return config.getString("language", "en_US"); }
}
