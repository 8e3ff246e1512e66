/* Stand-in for the Paper API (stubs/): what the server and bStats ask of a plug-in. */
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Server;

public interface Plugin {
    File getDataFolder();

    PluginDescriptionFile getDescription();

    Logger getLogger();

    boolean isEnabled();

    String getName();

    Server getServer();

    void onEnable();

    void onDisable();
}
