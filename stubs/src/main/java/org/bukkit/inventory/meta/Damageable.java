/* Stand-in for the Paper API (stubs/): the meta of an item that wears down. */
package org.bukkit.inventory.meta;

public class Damageable extends ItemMeta {
    private int damage;

    public boolean hasDamage() { return damage > 0; }
    public int getDamage() { return damage; }
    public void setDamage(int damage) { this.damage = damage; }
}
