/* Stand-in for the Paper server (stubs/): the meta of an item that wears down. */
package hu.cymevan.standin;

import org.bukkit.inventory.meta.Damageable;

public final class StandinDamageable extends StandinItemMeta implements Damageable {
    private int damage;

    @Override public int getDamage() { return damage; }
    @Override public void setDamage(int damage) { this.damage = damage; }
}
