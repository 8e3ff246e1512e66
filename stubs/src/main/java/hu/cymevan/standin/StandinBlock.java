/* Stand-in for the Paper server (stubs/): a view of one position in a StandinWorld, equal by world and coordinates. */
package hu.cymevan.standin;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Tag;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.inventory.ItemStack;

public final class StandinBlock implements Block {
    private final StandinWorld world;
    private final int x;
    private final int y;
    private final int z;

    public StandinBlock(StandinWorld world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override public World getWorld() { return world; }
    @Override public int getX() { return x; }
    @Override public int getY() { return y; }
    @Override public int getZ() { return z; }
    @Override public Material getType() { return world.typeAt(x, y, z); }
    @Override public Location getLocation() { return new Location(world, x, y, z); }
    @Override public Block getRelative(int modX, int modY, int modZ) { return new StandinBlock(world, x + modX, y + modY, z + modZ); }

    /** Leaves get their state; other blocks a state the stand-in does not describe. */
    @Override
    public BlockData getBlockData() {
        return Tag.LEAVES.isTagged(getType()) ? new StandinLeaves(world, x, y, z) : new BlockData() { };
    }

    @Override
    public void setType(Material type, boolean applyPhysics) {
        // applyPhysics is ignored, unlike Paper, where true lets neighbouring blocks react to the
        // change.
        world.put(x, y, z, type, false);
        world.print("[place] " + type + " " + x + " " + y + " " + z);
    }

    @Override
    public boolean breakNaturally() {
        return breakNaturally(null);
    }

    /** True when something broke; the stand-in drops no items. */
    @Override
    public boolean breakNaturally(ItemStack tool) {
        Material type = getType();
        if (type.isAir()) return false;
        world.put(x, y, z, Material.AIR, false);
        world.print("[break] " + type + " " + x + " " + y + " " + z);
        return true;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof StandinBlock block && block.world == world && block.x == x && block.y == y && block.z == z;
    }

    @Override
    public int hashCode() {
        return ((world.hashCode() * 31 + x) * 31 + y) * 31 + z;
    }

    @Override
    public String toString() {
        return "Block{" + world.getName() + " " + x + " " + y + " " + z + " " + getType() + "}";
    }
}
