/*
 * Stand-in for the Paper server (stubs/): loads plug-in jars (or class folders) by their plugin.yml,
 * enables and disables them, and delivers events to @EventHandler methods by priority.
 */
package hu.cymevan.standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public final class StandinPluginManager implements PluginManager {
    private final StandinServer server;
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final List<Handler> handlers = new ArrayList<>();

    private record Handler(Plugin plugin, Listener listener, Method method, EventHandler settings) {
    }

    public StandinPluginManager(StandinServer server) {
        this.server = server;
    }

    @Override public Plugin getPlugin(String name) { return plugins.get(name); }
    @Override public Plugin[] getPlugins() { return plugins.values().toArray(new Plugin[0]); }

    public Plugin loadPlugin(File file) throws IOException, ReflectiveOperationException {
        URLClassLoader loader = new URLClassLoader(new URL[]{file.toURI().toURL()}, getClass().getClassLoader());
        URL descriptor = loader.findResource("plugin.yml");
        if (descriptor == null) throw new IOException(file + " holds no plugin.yml");
        PluginDescriptionFile description;
        try (InputStream stream = descriptor.openStream()) {
            description = new PluginDescriptionFile(stream);
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
        register(plugin, description, loader);
        return plugin;
    }

    /** Host side: gives the plug-in its description, data folder plugins/NAME/ and plugin.yml commands. */
    public void register(JavaPlugin plugin, PluginDescriptionFile description, ClassLoader loader) {
        plugin.init(server, description, new File(server.getPluginsFolder(), description.getName()), loader);
        description.getCommands().keySet().forEach(name -> server.registerCommand(new PluginCommand(name, plugin)));
        plugins.put(description.getName(), plugin);
    }

    /** A plug-in whose onEnable throws is logged and disabled, as on a real server. */
    @Override
    public void enablePlugin(Plugin plugin) {
        // Calls no PluginEnableEvent, unlike Bukkit.
        try {
            ((JavaPlugin) plugin).setEnabled(true);
        } catch (RuntimeException | LinkageError error) {
            server.print("[error] Error occurred while enabling " + plugin.getName() + ": " + error);
            error.printStackTrace();
            disablePlugin(plugin);
        }
    }

    @Override
    public void disablePlugin(Plugin plugin) {
        if (!plugin.isEnabled()) return;
        // Listeners and tasks are dropped before onDisable runs, unlike Bukkit, which does so
        // after it. So here a task that onDisable schedules stays queued, and the plug-in's own
        // listeners no longer hear events it calls from onDisable.
        handlers.removeIf(handler -> handler.plugin() == plugin);
        server.getScheduler().cancelTasks(plugin);
        ((JavaPlugin) plugin).setEnabled(false);
    }

    @Override
    public void disablePlugins() {
        List<Plugin> enabled = new ArrayList<>(plugins.values());
        for (int i = enabled.size() - 1; i >= 0; i--) disablePlugin(enabled.get(i));
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are scanned, unlike Bukkit, which also registers the non-public
        // @EventHandler methods the listener's class declares.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler settings = method.getAnnotation(EventHandler.class);
            if (settings != null && method.getParameterCount() == 1 && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                handlers.add(new Handler(plugin, listener, method, settings));
            }
        }
        handlers.sort(Comparator.comparing(handler -> handler.settings().priority()));
    }

    @Override
    public void callEvent(Event event) {
        for (Handler handler : List.copyOf(handlers)) {
            if (!handler.method().getParameterTypes()[0].isInstance(event)) continue;
            if (handler.settings().ignoreCancelled() && event instanceof Cancellable cancellable && cancellable.isCancelled()) continue;
            try {
                handler.method().invoke(handler.listener(), event);
            } catch (InvocationTargetException exception) {
                server.print("[error] Could not pass event " + event.getClass().getSimpleName() + " to " + handler.plugin().getName() + ": " + exception.getCause());
                exception.getCause().printStackTrace();
            } catch (IllegalAccessException exception) {
                throw new IllegalStateException(exception);
            }
        }
    }
}
