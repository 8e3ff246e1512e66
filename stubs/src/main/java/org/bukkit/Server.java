/* Stand-in for the Paper API (stubs/): hu.cymevan.standin.StandinServer is the in-memory server behind it. */
package org.bukkit;

import java.util.Collection;
import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
    String getName();

    String getVersion();

    boolean getOnlineMode();

    PluginManager getPluginManager();

    BukkitScheduler getScheduler();

    CommandSender getConsoleSender();

    Collection<? extends Player> getOnlinePlayers();

    Player getPlayerExact(String name);

    List<World> getWorlds();

    World getWorld(String name);

    PluginCommand getPluginCommand(String name);

    Inventory createInventory(InventoryHolder owner, int size, Component title);

    boolean dispatchCommand(CommandSender sender, String commandLine);
}
