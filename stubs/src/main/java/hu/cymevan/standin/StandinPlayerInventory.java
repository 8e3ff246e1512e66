/* Stand-in for the Paper server (stubs/): 36 slots; slot 0 is the hand. */
package hu.cymevan.standin;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public final class StandinPlayerInventory extends StandinInventory implements PlayerInventory {
    public StandinPlayerInventory(HumanEntity owner) {
        super(36, Component.text(owner.getName()));
    }

    /** The live stack in the hand, so changes to it show in the hand; an empty hand gives air. */
    @Override
    public ItemStack getItemInMainHand() {
        ItemStack item = getItem(0);
        return item != null ? item : new ItemStack(Material.AIR);
    }

    @Override
    public void setItemInMainHand(ItemStack item) { setItem(0, item); }
}
