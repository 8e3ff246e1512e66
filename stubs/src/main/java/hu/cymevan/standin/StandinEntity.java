/* Stand-in for the Paper server (stubs/): something with a place in a world. */
package hu.cymevan.standin;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.entity.Entity;

public abstract class StandinEntity implements Entity {
    protected final StandinServer server;
    private final String name;
    private final UUID uuid;
    private final Location location;

    protected StandinEntity(StandinServer server, String name, UUID uuid, Location location) {
        this.server = server;
        this.name = name;
        this.uuid = uuid;
        this.location = location.clone();
    }

    @Override public Server getServer() { return server; }
    @Override public String getName() { return name; }
    @Override public UUID getUniqueId() { return uuid; }
    @Override public Location getLocation() { return location.clone(); }
    @Override public boolean hasPermission(String name) { return false; }
    @Override public void sendMessage(String message) { }

    /**
     * Only prints, unlike Paper, which also takes the entity out of its world.
     */
    @Override
    public void remove() { server.print("[remove] " + describe()); }

    /** Host side: how the console names this entity. */
    public String describe() { return getClass().getSimpleName(); }
}
