/* Stand-in for the Paper server (stubs/): an online player; what it is shown is printed on the console. */
package hu.cymevan.standin;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import net.kyori.adventure.text.Component;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;

public final class StandinPlayer extends StandinEntity implements Player {
    private final boolean op;
    private final Map<String, Boolean> permissions = new HashMap<>();
    private final PlayerInventory inventory = new StandinPlayerInventory(this);
    private InventoryView openView;
    private boolean sneaking;
    private GameMode gameMode = GameMode.SURVIVAL;

    /** The UUID follows from the name, as on an offline-mode server, so a player keeps it across restarts. */
    public StandinPlayer(StandinServer server, String name, Location location, boolean op) {
        super(server, name, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), location);
        this.op = op;
    }

    @Override public boolean isOnline() { return true; }
    @Override public boolean isSneaking() { return sneaking; }
    @Override public void setSneaking(boolean sneak) { this.sneaking = sneak; }
    @Override public GameMode getGameMode() { return gameMode; }
    /**
     * Calls no PlayerGameModeChangeEvent, unlike Paper, where a listener can cancel the change.
     */
    @Override public void setGameMode(GameMode mode) { this.gameMode = mode; }
    @Override public PlayerInventory getInventory() { return inventory; }
    /**
     * Null when nothing is open, unlike Paper, which then gives the view of the player's own
     * inventory.
     */
    @Override public InventoryView getOpenInventory() { return openView; }

    /** Host side: what the console's perm command gives or takes. */
    public void setPermission(String node, boolean value) { permissions.put(node, value); }

    /** What was set for the player wins, false even for an op; else the plugin.yml default, with op nodes for ops. */
    @Override
    public boolean hasPermission(String name) {
        Boolean value = permissions.get(name);
        return value != null ? value : server.defaultPermission(name, op);
    }

    @Override
    public void sendMessage(String message) { server.print("[chat " + getName() + "] " + message); }

    @Override
    public void sendActionBar(Component message) { server.print("[actionbar " + getName() + "] " + StandinServer.plain(message)); }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        server.print("[sound] " + sound + " " + StandinServer.at(location));
    }

    @Override
    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ) {
        server.print("[particle] " + particle + " " + count + " " + StandinServer.at(location));
    }

    /** Prints the inventory as the player now sees it. */
    @Override
    public InventoryView openInventory(Inventory inventory) {
        StandinInventory top = (StandinInventory) inventory;
        // Calls no InventoryOpenEvent and replaces any open view without closing it, unlike Paper,
        // where listeners can cancel the open.
        openView = new StandinInventoryView(this, top);
        server.print("[inventory " + getName() + "] \"" + StandinServer.plain(top.title()) + "\" " + top.getSize() + " slots");
        for (int slot = 0; slot < top.getSize(); slot++) {
            ItemStack item = top.getItem(slot);
            if (item == null) continue;
            ItemMeta meta = item.getItemMeta();
            List<String> lore = meta == null || meta.lore() == null ? List.of() : meta.lore().stream().map(StandinServer::plain).toList();
            server.print("  slot " + slot + " " + item.getType() + " \"" + (meta == null ? "" : StandinServer.plain(meta.displayName())) + "\""
                    + lore.stream().map(line -> " | " + line).collect(Collectors.joining()));
        }
        return openView;
    }

    @Override
    public void closeInventory() {
        if (openView == null) return;
        // Calls no InventoryCloseEvent, unlike Paper.
        openView = null;
        server.print("[inventory " + getName() + "] closed");
    }
}
