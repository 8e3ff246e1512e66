package hu.cymevan.treechopper.utils;

import java.util.Objects;

import org.bukkit.Location;
import org.bukkit.block.Block;

public final class BlockUtils {
    private BlockUtils() {
    }

    /**
     * A box around start: at most radius away on X and on Z, and vertical on Y, in the same world.
     */
    public static boolean within(Location start, Location other, int radius, int vertical) {
        return Objects.equals(start.getWorld(), other.getWorld())
                && Math.abs(other.getBlockX() - start.getBlockX()) <= radius
                && Math.abs(other.getBlockZ() - start.getBlockZ()) <= radius
                && Math.abs(other.getBlockY() - start.getBlockY()) <= vertical;
    }

    public static boolean sameBlock(Block first, Block second) {
        return Objects.equals(first.getWorld(), second.getWorld())
                && first.getX() == second.getX() && first.getY() == second.getY() && first.getZ() == second.getZ();
    }
}
