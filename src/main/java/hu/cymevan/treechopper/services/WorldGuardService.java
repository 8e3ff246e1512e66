/*
 * Asks WorldGuard, looked up by plugin name once at construction, whether a player may build at a
 * location, through a canBuild method found by reflection. When the feature is off or the plugin
 * or method is missing, chopping is allowed; when the reflective call fails, it is denied.
 */
package hu.cymevan.treechopper.services;

import hu.cymevan.treechopper.config.ConfigManager;

import java.lang.reflect.Method;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

/** Reflection-based WorldGuard bridge that avoids a hard dependency. */
public final class WorldGuardService {
    private final ConfigManager config;
    private final Plugin worldGuard;
    private final Method canBuild;

    public WorldGuardService(JavaPlugin plugin, ConfigManager config) {
        this.config = config;
        Plugin candidate = plugin.getServer().getPluginManager().getPlugin("WorldGuard");
        Method method = null;
        if (candidate != null && candidate.isEnabled()) {
            // If the class has no public canBuild(Player, Location), method stays null and canChop
            // allows every location.
            try { method = candidate.getClass().getMethod("canBuild", Player.class, Location.class); } catch (ReflectiveOperationException ignored) {}
        }
        this.worldGuard = candidate;
        this.canBuild = method;
    }

    public boolean canChop(Player player, Location location) {
        if (!config.worldGuardEnabled() || worldGuard == null || canBuild == null) return true;
        // A null or non-Boolean result counts as denied.
        try { return Boolean.TRUE.equals(canBuild.invoke(worldGuard, player, location)); }
        catch (ReflectiveOperationException exception) { return false; }
    }
}
