/* Stand-in for the Paper API (stubs/): 36 slots; slot 0 is the hand. */
package org.bukkit.inventory;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;

public class PlayerInventory extends Inventory {
    public PlayerInventory(HumanEntity owner) {
        super(null, 36, Component.text(owner.getName()));
    }

    /** The live stack in the hand, so changes to it show in the hand; an empty hand gives air. */
    public ItemStack getItemInMainHand() {
        ItemStack item = getItem(0);
        return item != null ? item : new ItemStack(Material.AIR);
    }

    public void setItemInMainHand(ItemStack item) { setItem(0, item); }
}
