/* Stand-in for the Paper API (stubs/): an online player; what it is shown is printed on the console. */
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Server;
import org.bukkit.Sound;

public class Player extends HumanEntity {
    private final boolean op;
    private final Map<String, Boolean> permissions = new HashMap<>();
    private boolean sneaking;
    private GameMode gameMode = GameMode.SURVIVAL;

    /** The UUID follows from the name, as on an offline-mode server, so a player keeps it across restarts. */
    public Player(Server server, String name, Location location, boolean op) {
        super(server, name, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), location);
        this.op = op;
    }

    public boolean isOp() { return op; }
    public boolean isOnline() { return true; }
    public boolean isSneaking() { return sneaking; }
    public void setSneaking(boolean sneak) { this.sneaking = sneak; }
    public GameMode getGameMode() { return gameMode; }
    public void setGameMode(GameMode mode) { this.gameMode = mode; }

    /** Host side: what the console's perm command gives or takes. */
    public void setPermission(String node, boolean value) { permissions.put(node, value); }

    /** An op holds every permission; others what was set for them, else the plugin.yml default. */
    @Override
    public boolean hasPermission(String name) {
        if (op) return true;
        Boolean value = permissions.get(name);
        return value != null ? value : server.defaultPermission(name, false);
    }

    @Override
    public void sendMessage(String message) { server.print("[chat " + getName() + "] " + message); }

    public void sendActionBar(Component message) { server.print("[actionbar " + getName() + "] " + Server.plain(message)); }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        server.print("[sound] " + sound + " " + Server.at(location));
    }

    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ) {
        server.print("[particle] " + particle + " " + count + " " + Server.at(location));
    }
}
