/*
 * Keeps per-player toggles, language choice and chop counters in maps keyed by player UUID, backed
 * by players.yml in the plugin's data folder, plus an in-memory map of cooldowns. load must run
 * first: it sets the file and YAML handle that save needs and refills the persisted maps from
 * disk. Each setter or toggle stores an explicit value and rewrites the whole file at once, while
 * addStats changes only memory and reaches disk on the next save. Getters fall back to config or
 * fixed defaults for players with no entry.
 */
package hu.cymevan.treechopper.services;

import hu.cymevan.treechopper.config.ConfigManager;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stores per-player settings, language, chop statistics and cooldowns.
 *
 * <p>Settings, language and statistics are persisted in players.yml; cooldowns are kept in memory only.</p>
 */
public final class PlayerPreferences {
    private final JavaPlugin plugin;
    private final ConfigManager config;
    private final Map<UUID, Boolean> enabledOverrides = new HashMap<>();
    private final Map<UUID, Boolean> hologramFeedback = new HashMap<>();
    private final Map<UUID, Boolean> actionBarPlus = new HashMap<>();
    private final Map<UUID, Boolean> mushroomChopping = new HashMap<>();
    private final Map<UUID, Boolean> autoReplant = new HashMap<>();
    private final Map<UUID, String> languages = new HashMap<>();
    private final Map<UUID, Long> choppedTrees = new HashMap<>();
    private final Map<UUID, Long> choppedLogs = new HashMap<>();
    /**
     * Values are absolute deadlines in epoch milliseconds, not durations, and they are never
     * written to the file.
     */
    private final Map<UUID, Long> cooldowns = new HashMap<>();
    private File file;
    private YamlConfiguration data;

    public PlayerPreferences(JavaPlugin plugin, ConfigManager config) {
        this.plugin = plugin;
        this.config = config;
    }

    public void load() {
        file = new File(plugin.getDataFolder(), "players.yml");
        data = YamlConfiguration.loadConfiguration(file);
        // Cooldowns are left out of the clearing, so active cooldowns survive a reload.
        enabledOverrides.clear();
        hologramFeedback.clear();
        actionBarPlus.clear();
        mushroomChopping.clear();
        autoReplant.clear();
        languages.clear();
        choppedTrees.clear();
        choppedLogs.clear();
        // With no players section the maps stay empty and every getter returns its default.
        if (!data.isConfigurationSection("players")) return;
        for (String key : data.getConfigurationSection("players").getKeys(false)) {
            // A key that is not a valid UUID makes UUID.fromString throw IllegalArgumentException,
            // which stops the rest of the load.
            UUID uuid = UUID.fromString(key);
            String path = "players." + key + ".";
            // Toggle keys are copied only when present, so a missing key keeps the player on the
            // default instead of turning into false.
            if (data.contains(path + "enabled"))
                enabledOverrides.put(uuid, data.getBoolean(path + "enabled"));
            if (data.contains(path + "hologram"))
                hologramFeedback.put(uuid, data.getBoolean(path + "hologram"));
            if (data.contains(path + "actionbar-plus"))
                actionBarPlus.put(uuid, data.getBoolean(path + "actionbar-plus"));
            if (data.contains(path + "mushrooms"))
                mushroomChopping.put(uuid, data.getBoolean(path + "mushrooms"));
            if (data.contains(path + "auto-replant"))
                autoReplant.put(uuid, data.getBoolean(path + "auto-replant"));
            // Unlike the toggles, language and both counters are stored for every listed player,
            // with "en" or "hu" rewritten to their full codes.
            languages.put(uuid, normalize(data.getString(path + "lang", config.defaultLanguage())));
            choppedTrees.put(uuid, data.getLong(path + "trees", 0));
            choppedLogs.put(uuid, data.getLong(path + "logs", 0));
        }
    }

    public void save() {
        // Without a prior load there is nowhere to write, so the call does nothing.
        if (data == null || file == null) return;
        // Values are written into the configuration read at load time, so keys the maps do not
        // hold are left in the file as they were.
        for (UUID uuid : enabledOverrides.keySet())
            data.set("players." + uuid + ".enabled", enabledOverrides.get(uuid));
        for (UUID uuid : hologramFeedback.keySet())
            data.set("players." + uuid + ".hologram", hologramFeedback.get(uuid));
        for (UUID uuid : actionBarPlus.keySet())
            data.set("players." + uuid + ".actionbar-plus", actionBarPlus.get(uuid));
        for (UUID uuid : mushroomChopping.keySet())
            data.set("players." + uuid + ".mushrooms", mushroomChopping.get(uuid));
        for (UUID uuid : autoReplant.keySet())
            data.set("players." + uuid + ".auto-replant", autoReplant.get(uuid));
        for (UUID uuid : languages.keySet())
            data.set("players." + uuid + ".lang", languages.get(uuid));
        // Logs are written inside the tree loop because addStats always fills both maps together.
        for (UUID uuid : choppedTrees.keySet()) {
            data.set("players." + uuid + ".trees", choppedTrees.getOrDefault(uuid, 0L));
            data.set("players." + uuid + ".logs", choppedLogs.getOrDefault(uuid, 0L));
        }
        try {
            data.save(file);
        } catch (IOException exception) {
            // A failed write is only logged; the in-memory values stay and are written again by
            // the next save.
            plugin.getLogger().warning("Could not save players.yml: " + exception.getMessage());
        }
    }

    public boolean isEnabled(UUID uuid) {
        return enabledOverrides.getOrDefault(uuid, config.playersEnabledByDefault());
    }

    public void setEnabled(UUID uuid, boolean enabled) {
        enabledOverrides.put(uuid, enabled);
        save();
    }

    public void toggle(UUID uuid) {
        setEnabled(uuid, !isEnabled(uuid));
    }

    public boolean hologramFeedback(UUID uuid) {
        return hologramFeedback.getOrDefault(uuid, false);
    }

    /**
     * Flips the effective value, so the first toggle for a player with no entry stores true.
     */
    public void toggleHologram(UUID uuid) {
        hologramFeedback.put(uuid, !hologramFeedback(uuid));
        save();
    }

    public boolean actionBarPlus(UUID uuid) {
        return actionBarPlus.getOrDefault(uuid, false);
    }

    public void toggleActionBarPlus(UUID uuid) {
        actionBarPlus.put(uuid, !actionBarPlus(uuid));
        save();
    }

    public boolean mushroomChopping(UUID uuid) {
        return mushroomChopping.getOrDefault(uuid, false);
    }

    public void toggleMushroomChopping(UUID uuid) {
        mushroomChopping.put(uuid, !mushroomChopping(uuid));
        save();
    }

    public boolean autoReplant(UUID uuid) {
        // Unlike the other toggles, auto-replant is on for players with no entry.
        return autoReplant.getOrDefault(uuid, true);
    }

    public void toggleAutoReplant(UUID uuid) {
        autoReplant.put(uuid, !autoReplant(uuid));
        save();
    }

    public String language(UUID uuid) {
        return normalize(languages.getOrDefault(uuid, config.defaultLanguage()));
    }

    public void cycleLanguage(UUID uuid, List<String> availableLanguages) {
        if (availableLanguages.isEmpty()) return;
        int current = availableLanguages.indexOf(language(uuid));
        // If the current language is not in the list, indexOf gives -1 and the player moves to the
        // first entry; with ["en_US", "hu_HU"] and current "hu_HU" the index is (1 + 1 + 2) % 2 =
        // 0, back to "en_US".
        languages.put(uuid, availableLanguages.get((current + 1 + availableLanguages.size()) % availableLanguages.size()));
        save();
    }

    private String normalize(String lang) {
        if (lang == null || lang.isBlank()) return config.defaultLanguage();
        // Short codes match ignoring case; any other non-blank value passes through unchanged.
        if (lang.equalsIgnoreCase("en")) return "en_US";
        if (lang.equalsIgnoreCase("hu")) return "hu_HU";
        return lang;
    }

    /**
     * Each call counts one tree plus the given logs, so calls with 5 and then 7 give 2 trees and
     * 12 logs; nothing is saved here.
     */
    public void addStats(UUID uuid, int logs) {
        choppedTrees.merge(uuid, 1L, Long::sum);
        choppedLogs.merge(uuid, (long) logs, Long::sum);
    }

    public long choppedTrees(UUID uuid) {
        return choppedTrees.getOrDefault(uuid, 0L);
    }

    public long choppedLogs(UUID uuid) {
        return choppedLogs.getOrDefault(uuid, 0L);
    }

    public long remainingCooldown(UUID uuid) {
        // With a 3000 ms cooldown started 1000 ms ago this returns 2000; once the deadline passes,
        // or when none was started, it clamps to 0.
        return Math.max(0, cooldowns.getOrDefault(uuid, 0L) - System.currentTimeMillis());
    }

    public void startCooldown(UUID uuid) {
        // Starting again replaces the deadline rather than extending it.
        cooldowns.put(uuid, System.currentTimeMillis() + config.cooldownMs());
    }
}
