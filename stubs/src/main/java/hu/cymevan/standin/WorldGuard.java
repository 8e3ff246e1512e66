/*
 * Stand-in for the WorldGuard plug-in (stubs/): registered as "WorldGuard" before other plug-ins
 * enable; building is denied inside the regions the console's region command adds.
 */
package hu.cymevan.standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public final class WorldGuard extends JavaPlugin {
    private final List<Region> regions = new ArrayList<>();

    private record Region(World world, int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
        boolean contains(Location location) {
            return location.getWorld() == world
                    && location.getBlockX() >= minX && location.getBlockX() <= maxX
                    && location.getBlockY() >= minY && location.getBlockY() <= maxY
                    && location.getBlockZ() >= minZ && location.getBlockZ() <= maxZ;
        }
    }

    public void addRegion(World world, int x1, int y1, int z1, int x2, int y2, int z2) {
        regions.add(new Region(world, Math.min(x1, x2), Math.min(y1, y2), Math.min(z1, z2), Math.max(x1, x2), Math.max(y1, y2), Math.max(z1, z2)));
    }

    /**
     * The player is ignored, so every player is denied inside any added region, whereas WorldGuard
     * lets region members build there.
     */
    public boolean canBuild(Player player, Location location) {
        return regions.stream().noneMatch(region -> region.contains(location));
    }
}
