/* Stand-in for the Paper server (stubs/): an item's name and lore. */
package hu.cymevan.standin;

import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.inventory.meta.ItemMeta;

public class StandinItemMeta implements ItemMeta {
    private Component displayName;
    private List<Component> lore;

    @Override public Component displayName() { return displayName; }
    @Override public void displayName(Component displayName) { this.displayName = displayName; }
    @Override public List<Component> lore() { return lore; }
    @Override public void lore(List<? extends Component> lore) { this.lore = lore == null ? null : List.copyOf(lore); }

    @Override
    public StandinItemMeta clone() {
        try {
            return (StandinItemMeta) super.clone();
        } catch (CloneNotSupportedException exception) {
            throw new IllegalStateException(exception);
        }
    }
}
