/* Stand-in for the Paper API (stubs/): a view of one position in a World, equal by world and coordinates. */
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Tag;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.type.Leaves;
import org.bukkit.inventory.ItemStack;

public class Block {
    private final World world;
    private final int x;
    private final int y;
    private final int z;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() { return world; }
    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }
    public Material getType() { return world.typeAt(x, y, z); }
    public Location getLocation() { return new Location(world, x, y, z); }
    public Block getRelative(int modX, int modY, int modZ) { return new Block(world, x + modX, y + modY, z + modZ); }

    public BlockData getBlockData() {
        Material type = getType();
        return Tag.LEAVES.isTagged(type) ? new Leaves(type, world.isPersistent(x, y, z)) : new BlockData(type);
    }

    public void setType(Material type) {
        setType(type, true);
    }

    public void setType(Material type, boolean applyPhysics) {
        world.put(x, y, z, type, false);
        world.print("[place] " + type + " " + x + " " + y + " " + z);
    }

    public boolean breakNaturally() {
        return breakNaturally(null);
    }

    /** True when something broke; the stand-in drops no items. */
    public boolean breakNaturally(ItemStack tool) {
        Material type = getType();
        if (type.isAir()) return false;
        world.put(x, y, z, Material.AIR, false);
        world.print("[break] " + type + " " + x + " " + y + " " + z);
        return true;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Block block && block.world == world && block.x == x && block.y == y && block.z == z;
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
