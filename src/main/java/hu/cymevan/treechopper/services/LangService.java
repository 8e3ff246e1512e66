package hu.cymevan.treechopper.services;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Serves texts from every lang/*.yml in the data folder, named by language code. A path missing
 * from a language falls back to en_US, then to the path itself, so a gap never shows as a blank.
 */
public final class LangService {
    private static final String FALLBACK = "en_US";
    private static final List<String> BUNDLED = List.of("en_US", "hu_HU");

    private final JavaPlugin plugin;
    private final PlayerPreferences preferences;
    /** Sorted by code, so the language cycle has the same order on every start. */
    private final Map<String, YamlConfiguration> languages = new TreeMap<>();

    public LangService(JavaPlugin plugin, PlayerPreferences preferences) {
        this.plugin = plugin;
        this.preferences = preferences;
    }

    /**
     * Bundled files are written only where absent, so a server owner's edits survive restarts and
     * reloads; files the owner adds are loaded as further languages.
     */
    public void load() {
        File folder = new File(plugin.getDataFolder(), "lang");
        for (String code : BUNDLED) {
            if (!new File(folder, code + ".yml").exists()) plugin.saveResource("lang/" + code + ".yml", false);
        }
        languages.clear();
        File[] files = folder.listFiles((directory, name) -> name.endsWith(".yml"));
        if (files == null) return;
        for (File file : files) {
            languages.put(file.getName().substring(0, file.getName().length() - ".yml".length()), YamlConfiguration.loadConfiguration(file));
        }
    }

    public List<String> languageCodes() {
        return List.copyOf(languages.keySet());
    }

    public String text(Player player, String path) {
        return text(preferences.language(player.getUniqueId()), path);
    }

    public String text(String language, String path) {
        for (String code : List.of(language, FALLBACK)) {
            YamlConfiguration texts = languages.get(code);
            if (texts != null && texts.getString(path) != null) return texts.getString(path);
        }
        return path;
    }

    public List<String> lines(String language, String path) {
        for (String code : List.of(language, FALLBACK)) {
            YamlConfiguration texts = languages.get(code);
            if (texts != null && !texts.getStringList(path).isEmpty()) return texts.getStringList(path);
        }
        return List.of(path);
    }

    public String message(Player player, String key) {
        return text(player, "messages." + key);
    }

    public String message(String language, String key) {
        return text(language, "messages." + key);
    }
}
