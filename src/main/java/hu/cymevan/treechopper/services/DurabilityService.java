package hu.cymevan.treechopper.services;

import hu.cymevan.treechopper.config.ConfigManager;

import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.Sound;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;

public final class DurabilityService {
    private final ConfigManager config;

    public DurabilityService(ConfigManager config) {
        this.config = config;
    }

    /**
     * Takes one durability point every logsPerDurability logs, counted by the running total the
     * chop passes in. Returns false once the tool has broken, so the chop can stop.
     */
    public boolean damage(Player player, ItemStack tool, int brokenSoFar) {
        if (!config.damageTool() || tool == null || brokenSoFar % config.logsPerDurability() != 0) return true;
        int maxDurability = tool.getType().getMaxDurability();
        if (maxDurability <= 0 || !(tool.getItemMeta() instanceof Damageable meta)) return true;
        // Unbreaking level L lets a point through with the game's chance of 1 in L + 1.
        int unbreaking = config.useUnbreaking() ? tool.getEnchantmentLevel(Enchantment.UNBREAKING) : 0;
        if (unbreaking > 0 && ThreadLocalRandom.current().nextInt(unbreaking + 1) != 0) return true;
        meta.setDamage(meta.getDamage() + 1);
        if (meta.getDamage() >= maxDurability) {
            // Amount 0 empties the held stack, as a tool broken in the game leaves the hand empty.
            tool.setAmount(0);
            player.playSound(player.getLocation(), Sound.ENTITY_ITEM_BREAK, 1.0F, 1.0F);
            return false;
        }
        tool.setItemMeta(meta);
        return true;
    }
}
