/* Stand-in for the Paper API (stubs/): slots holding the live item stacks. */
package org.bukkit.inventory;

import java.util.HashMap;

import net.kyori.adventure.text.Component;

public class Inventory {
    private final InventoryHolder holder;
    private final ItemStack[] items;
    private final Component title;

    public Inventory(InventoryHolder holder, int size, Component title) {
        this.holder = holder;
        this.items = new ItemStack[size];
        this.title = title;
    }

    public InventoryHolder getHolder() { return holder; }
    public int getSize() { return items.length; }
    public ItemStack getItem(int index) { return items[index]; }
    public void setItem(int index, ItemStack item) { items[index] = item; }
    /** The array is a copy; the stacks in it are the inventory's own. */
    public ItemStack[] getContents() { return items.clone(); }

    /** Puts each stack in the first empty slot; what finds no room is returned by its argument index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... add) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < add.length; i++) {
            int slot = firstEmpty();
            if (slot < 0) left.put(i, add[i]); else items[slot] = add[i];
        }
        return left;
    }

    public int firstEmpty() {
        for (int slot = 0; slot < items.length; slot++) if (items[slot] == null || items[slot].getType().isAir()) return slot;
        return -1;
    }

    /** Host side: the title the inventory was created with. */
    public Component title() { return title; }
}
