/* Stand-in for the Paper API (stubs/): the inventory a player has open. */
package org.bukkit.inventory;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.HumanEntity;

public interface InventoryView {
    HumanEntity getPlayer();

    Inventory getTopInventory();

    Component title();
}
