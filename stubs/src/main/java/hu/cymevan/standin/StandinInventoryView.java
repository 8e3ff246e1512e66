/* Stand-in for the Paper server (stubs/): the inventory a player has open. */
package hu.cymevan.standin;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

/**
 * Keeps no bottom inventory, unlike Paper's view, which also holds the player's own inventory.
 */
public final class StandinInventoryView implements InventoryView {
    private final HumanEntity player;
    private final StandinInventory top;

    public StandinInventoryView(HumanEntity player, StandinInventory top) {
        this.player = player;
        this.top = top;
    }

    @Override public HumanEntity getPlayer() { return player; }
    @Override public Inventory getTopInventory() { return top; }
    @Override public Component title() { return top.title(); }
}
