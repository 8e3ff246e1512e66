/* Stand-in for the Paper server (stubs/): slots holding the live item stacks. */
package hu.cymevan.standin;

import java.util.HashMap;

import net.kyori.adventure.text.Component;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class StandinInventory implements Inventory {
    private final ItemStack[] items;
    private final Component title;

    public StandinInventory(int size, Component title) {
        this.items = new ItemStack[size];
        this.title = title;
    }

    @Override public int getSize() { return items.length; }
    @Override public ItemStack getItem(int index) { return items[index]; }
    @Override public void setItem(int index, ItemStack item) { items[index] = item; }
    @Override public ItemStack[] getContents() { return items.clone(); }

    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... add) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < add.length; i++) {
            // Each stack fills one empty slot whole, unlike Bukkit, which first tops up similar
            // stacks that are not yet full.
            int slot = firstEmpty();
            if (slot < 0) left.put(i, add[i]); else items[slot] = add[i];
        }
        return left;
    }

    private int firstEmpty() {
        for (int slot = 0; slot < items.length; slot++) if (items[slot] == null || items[slot].getType().isAir()) return slot;
        return -1;
    }

    /** Host side: the title the inventory was created with. */
    public Component title() { return title; }
}
