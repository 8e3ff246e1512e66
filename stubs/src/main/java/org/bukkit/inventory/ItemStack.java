/* Stand-in for the Paper API (stubs/): a stack of items; at amount 0 or below it is air. */
package org.bukkit.inventory;

import hu.cymevan.standin.StandinDamageable;
import hu.cymevan.standin.StandinItemMeta;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private final Map<Enchantment, Integer> enchantments = new HashMap<>();
    private int amount;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() { return amount > 0 ? type : Material.AIR; }
    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }
    public int getEnchantmentLevel(Enchantment enchantment) { return enchantments.getOrDefault(enchantment, 0); }
    public void addUnsafeEnchantment(Enchantment enchantment, int level) { enchantments.put(enchantment, level); }

    /** A copy: changes reach the stack through setItemMeta. Tools get a Damageable meta; air has none. */
    public ItemMeta getItemMeta() {
        if (getType().isAir()) return null;
        if (meta == null) meta = type.getMaxDurability() > 0 ? new StandinDamageable() : new StandinItemMeta();
        return meta.clone();
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        this.meta = itemMeta == null ? null : itemMeta.clone();
        return true;
    }
}
