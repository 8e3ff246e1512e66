/* Stand-in for the Paper API (stubs/): a configuration saved to and loaded from a YAML file with SnakeYAML. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.configuration.MemorySection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public abstract class FileConfiguration extends MemorySection {
    protected final MemorySection defaults = new MemorySection();
    protected String header = "";
    protected boolean copyDefaults;

    /**
     * Bukkit's get and typed getters fall back to these defaults; here they are seen only when
     * save copies them in with copyDefaults set.
     */
    public void addDefault(String path, Object value) {
        defaults.set(path, value);
    }

    public void save(File file) throws IOException {
        if (copyDefaults) {
            for (String key : defaults.getKeys(true)) if (!defaults.isConfigurationSection(key) && !isSet(key)) set(key, defaults.get(key));
        }
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        StringBuilder text = new StringBuilder();
        if (!header.isEmpty()) for (String line : header.split("\n")) text.append("# ").append(line).append('\n');
        text.append(values.isEmpty() ? "" : new Yaml(options).dump(toMap()));
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) Files.createDirectories(parent.toPath());
        Files.writeString(file.toPath(), text, StandardCharsets.UTF_8);
    }
}
