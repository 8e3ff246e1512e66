/* Stand-in for the Paper API (stubs/): loads a YAML file with SnakeYAML; a missing or broken file gives an empty configuration. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends FileConfiguration {
    private final YamlConfigurationOptions options = new YamlConfigurationOptions(this);

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (!file.isFile()) return config;
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            // Comments in the file, its header too, are dropped here; Bukkit's loader reads the
            // header back.
            if (new Yaml().load(reader) instanceof Map<?, ?> root) root.forEach((key, value) -> config.set(String.valueOf(key), value));
        } catch (IOException | YAMLException exception) {
            System.err.println("Cannot load " + file + ": " + exception.getMessage());
        }
        return config;
    }

    public YamlConfigurationOptions options() { return options; }
}
