/* Stand-in for the Paper API (stubs/): something with a place in a world. */
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Entity extends CommandSender {
    private final UUID uuid;
    private final Location location;

    public Entity(Server server, String name, UUID uuid, Location location) {
        super(server, name);
        this.uuid = uuid;
        this.location = location.clone();
    }

    public UUID getUniqueId() { return uuid; }
    public Location getLocation() { return location.clone(); }
    public World getWorld() { return location.getWorld(); }
    @Override public boolean hasPermission(String name) { return false; }
    @Override public void sendMessage(String message) { }

    public void remove() { server.print("[remove] " + describe()); }

    /** Host side: how the console names this entity. */
    public String describe() { return getClass().getSimpleName(); }
}
