/* Stand-in for the Paper server (stubs/): the state of a leaf block, read from its world when asked. */
package hu.cymevan.standin;

import org.bukkit.block.data.type.Leaves;

public record StandinLeaves(StandinWorld world, int x, int y, int z) implements Leaves {
    @Override public boolean isPersistent() { return world.isPersistent(x, y, z); }
    @Override public int getDistance() { return world.leafDistance(x, y, z); }
}
