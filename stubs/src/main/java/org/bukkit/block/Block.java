/* Stand-in for the Paper API (stubs/): one position in a World; hu.cymevan.standin.StandinBlock implements it. */
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;
import org.bukkit.inventory.ItemStack;

public interface Block {
    World getWorld();

    int getX();

    int getY();

    int getZ();

    Material getType();

    Location getLocation();

    Block getRelative(int modX, int modY, int modZ);

    BlockData getBlockData();

    void setType(Material type, boolean applyPhysics);

    boolean breakNaturally();

    boolean breakNaturally(ItemStack tool);
}
