/* Stand-in for the Paper API (stubs/): hu.cymevan.standin.StandinPluginManager loads, enables and calls. */
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;

public interface PluginManager {
    Plugin getPlugin(String name);

    Plugin[] getPlugins();

    void enablePlugin(Plugin plugin);

    void disablePlugin(Plugin plugin);

    void disablePlugins();

    void registerEvents(Listener listener, Plugin plugin);

    void callEvent(Event event);
}
