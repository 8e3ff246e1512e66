/*
 * Reloads settings in a fixed order. The config is reloaded first, then player preferences are
 * loaded again. Both objects are the ones given to the constructor, and each reload call works on
 * them directly.
 */
package hu.cymevan.treechopper.managers;

import hu.cymevan.treechopper.config.ConfigManager;
import hu.cymevan.treechopper.services.PlayerPreferences;

public final class TimberManager {
    private final ConfigManager config;
    private final PlayerPreferences preferences;

    public TimberManager(ConfigManager config, PlayerPreferences preferences) {
        this.config = config;
        this.preferences = preferences;
    }

    public void reload() {
        config.reload();
        preferences.load();
    }
}
