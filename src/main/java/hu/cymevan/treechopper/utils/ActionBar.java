/*
 * Converts '&'-style colour codes in message text, sending it to a player's action bar as an
 * Adventure component or to a command sender as legacy chat text.
 */
package hu.cymevan.treechopper.utils;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class ActionBar {

    private static final LegacyComponentSerializer LEGACY = LegacyComponentSerializer.legacyAmpersand();

    private ActionBar() {
    }

    public static Component color(String message) {
        // Null becomes an empty component instead of reaching the serializer.
        return LEGACY.deserialize(message == null ? "" : message);
    }

    public static void send(Player player, String message) {
        player.sendActionBar(color(message));
    }

    public static void message(CommandSender sender, String message) {
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
    }
}
