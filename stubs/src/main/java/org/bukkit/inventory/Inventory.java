/* Stand-in for the Paper API (stubs/): slots holding the live item stacks. */
package org.bukkit.inventory;

import java.util.HashMap;

public interface Inventory {
    int getSize();

    ItemStack getItem(int index);

    void setItem(int index, ItemStack item);

    /** The array is a copy; the stacks in it are the inventory's own. */
    ItemStack[] getContents();

    /** Puts each stack in the first empty slot; what finds no room is returned by its argument index. */
    HashMap<Integer, ItemStack> addItem(ItemStack... items);
}
