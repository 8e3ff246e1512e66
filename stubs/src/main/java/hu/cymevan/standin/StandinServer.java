/*
 * Stand-in for the Paper server (stubs/): worlds, players, plug-ins, commands and the tick scheduler
 * in memory. Everything a player or the world shows goes through print, one line each, colour codes
 * stripped; hu.cymevan.standin.Console drives it.
 */
package hu.cymevan.standin;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;

public final class StandinServer implements Server {
    private final File folder;
    private final Consumer<String> out;
    private final StandinPluginManager pluginManager = new StandinPluginManager(this);
    private final TickScheduler scheduler = new TickScheduler(this);
    private final Map<String, StandinWorld> worlds = new LinkedHashMap<>();
    private final Map<String, StandinPlayer> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final CommandSender console = new ConsoleSender(this);

    public StandinServer(File folder, Consumer<String> out) {
        this.folder = folder;
        this.out = out;
        Bukkit.setServer(this);
    }

    @Override public String getName() { return "Paper stand-in"; }
    @Override public String getVersion() { return "stand-in (MC: 1.21)"; }
    @Override public boolean getOnlineMode() { return false; }
    @Override public StandinPluginManager getPluginManager() { return pluginManager; }
    @Override public BukkitScheduler getScheduler() { return scheduler; }
    @Override public CommandSender getConsoleSender() { return console; }
    @Override public Collection<? extends Player> getOnlinePlayers() { return List.copyOf(players.values()); }
    @Override public StandinPlayer getPlayerExact(String name) { return players.get(name); }
    @Override public List<World> getWorlds() { return new ArrayList<>(worlds.values()); }
    @Override public StandinWorld getWorld(String name) { return worlds.get(name); }
    @Override public PluginCommand getPluginCommand(String name) { return commands.get(name); }
    public File getPluginsFolder() { return new File(folder, "plugins"); }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, Component title) {
        // The holder is dropped, unlike Paper, where getHolder on the inventory gives it back.
        return new StandinInventory(size, title);
    }

    /** Host side: a world is created the first time it is named. */
    public StandinWorld loadWorld(String name) { return worlds.computeIfAbsent(name, key -> new StandinWorld(this, key)); }

    public StandinPlayer addPlayer(String name, World world, boolean op) {
        return players.computeIfAbsent(name, key -> new StandinPlayer(this, key, new Location(world, 0.5, 64, 0.5), op));
    }

    public void registerCommand(PluginCommand command) { commands.put(command.getName(), command); }

    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] parts = commandLine.trim().split("\\s+");
        // Only command names from plugin.yml are looked up, not their aliases, unlike Paper.
        PluginCommand command = commands.get(parts[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        return command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
    }

    /** Permission defaults come from the enabled plug-ins' plugin.yml; a node nobody declares is op only. */
    public boolean defaultPermission(String node, boolean op) {
        for (Plugin plugin : pluginManager.getPlugins()) {
            String value = plugin.getDescription().getPermissionDefault(node);
            if (value != null) {
                return switch (value.toLowerCase()) {
                    case "true" -> true;
                    case "false" -> false;
                    // Only these spellings count as not op; notop, not_op or !admin fall to op
                    // here, whereas Bukkit strips spaces and underscores and reads all of them as
                    // not op.
                    case "not op", "!op" -> !op;
                    default -> op;
                };
            }
        }
        return op;
    }

    public void print(String line) {
        out.accept(line.replaceAll("\u001B\\[[;\\d]*m", "").replaceAll("(?i)\u00A7[0-9a-fk-orx]", ""));
    }

    public static String plain(Component component) {
        return component == null ? "" : PlainTextComponentSerializer.plainText().serialize(component);
    }

    public static String at(Location location) {
        return number(location.getX()) + " " + number(location.getY()) + " " + number(location.getZ());
    }

    private static String number(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }
}
