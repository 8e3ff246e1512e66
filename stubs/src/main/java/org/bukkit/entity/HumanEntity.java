/* Stand-in for the Paper API (stubs/): an entity with an inventory and an open inventory view. */
package org.bukkit.entity;

import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;

public class HumanEntity extends Entity {
    private final PlayerInventory inventory = new PlayerInventory(this);
    private InventoryView openView;

    public HumanEntity(Server server, String name, UUID uuid, Location location) {
        super(server, name, uuid, location);
    }

    public PlayerInventory getInventory() { return inventory; }
    public InventoryView getOpenInventory() { return openView; }

    /** Prints the inventory as the player now sees it. */
    public InventoryView openInventory(Inventory inventory) {
        openView = new InventoryView(this, inventory);
        server.print("[inventory " + getName() + "] \"" + Server.plain(inventory.title()) + "\" " + inventory.getSize() + " slots");
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item == null) continue;
            ItemMeta meta = item.getItemMeta();
            List<String> lore = meta == null || meta.lore() == null ? List.of() : meta.lore().stream().map(Server::plain).toList();
            server.print("  slot " + slot + " " + item.getType() + " \"" + (meta == null ? "" : Server.plain(meta.displayName())) + "\""
                    + lore.stream().map(line -> " | " + line).collect(Collectors.joining()));
        }
        return openView;
    }

    public void closeInventory() {
        if (openView == null) return;
        openView = null;
        server.print("[inventory " + getName() + "] closed");
    }
}
