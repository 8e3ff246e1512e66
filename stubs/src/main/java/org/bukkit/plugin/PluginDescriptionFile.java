/* Stand-in for the Paper API (stubs/): a plug-in's plugin.yml. */
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public final class PluginDescriptionFile {
    private final Map<String, Object> map;

    public PluginDescriptionFile(InputStream stream) {
        this.map = new Yaml().load(stream);
    }

    public PluginDescriptionFile(String pluginName, String pluginVersion, String mainClass) {
        this.map = Map.of("name", pluginName, "version", pluginVersion, "main", mainClass);
    }

    /**
     * A missing key gives the string "null" in this stub, whereas Bukkit's stream constructor
     * rejects a plugin.yml that has no name, version or main.
     */
    public String getName() { return String.valueOf(map.get("name")); }
    public String getVersion() { return String.valueOf(map.get("version")); }
    public String getMain() { return String.valueOf(map.get("main")); }

    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getCommands() {
        Map<String, Map<String, Object>> commands = new LinkedHashMap<>();
        if (map.get("commands") instanceof Map<?, ?> declared) declared.forEach((name, value) ->
                commands.put(String.valueOf(name), value instanceof Map<?, ?> settings ? (Map<String, Object>) settings : Map.of()));
        return commands;
    }

    /** Host side: the default of a declared permission (true, false, op or not op), null when undeclared. */
    public String getPermissionDefault(String node) {
        if (map.get("permissions") instanceof Map<?, ?> permissions && permissions.get(node) instanceof Map<?, ?> permission) {
            Object value = permission.get("default");
            return value == null ? "op" : String.valueOf(value);
        }
        return null;
    }
}
