/*
 * Builds the translated admin control panel as a chest inventory and recognises it again from its
 * title. open reads the player's inspect state, the plugin and metrics settings and live server
 * counts, turns each into a named item with lore, and places the items at the public slot
 * constants that MenuListener compares with clicked raw slots. The title is translated per player,
 * so isMenu compares a view's title with the title in every loaded language instead of keeping a
 * reference to the inventory.
 */
package hu.cymevan.treechopper.gui;

import hu.cymevan.treechopper.config.ConfigManager;
import hu.cymevan.treechopper.services.InspectService;
import hu.cymevan.treechopper.services.LangService;
import hu.cymevan.treechopper.utils.ActionBar;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public final class AdminMenu {
    /**
     * Slot indexes in the top inventory. CLOSE_SLOT 22 is in the third row, so the configured row
     * count must be at least three (27 slots) for every button to fit.
     */
    public static final int INSPECT_SLOT = 10;
    public static final int RELOAD_SLOT = 12;
    public static final int STATUS_SLOT = 14;
    public static final int METRICS_SLOT = 16;
    public static final int CLOSE_SLOT = 22;

    private final ConfigManager config;
    private final LangService lang;
    private final InspectService inspectService;

    public AdminMenu(ConfigManager config, LangService lang, InspectService inspectService) {
        this.config = config;
        this.lang = lang;
        this.inspectService = inspectService;
    }

    public void open(Player player) {
        // Size is rows times nine because chests come in whole rows, e.g. 3 rows gives 27 slots.
        // The null holder leaves the title as the only thing that marks this inventory.
        Inventory inventory = player.getServer().createInventory(
                null,
                config.adminGuiRows() * 9,
                ActionBar.color(lang.text(player, "admin-gui.title"))
        );

        inventory.setItem(INSPECT_SLOT, item(
                inspectService.isInspecting(player) ? Material.SPYGLASS : Material.COMPASS,
                inspectService.isInspecting(player)
                        ? lang.text(player, "admin-gui.inspect-on")
                        : lang.text(player, "admin-gui.inspect-off"),
                List.of(lang.text(player, "admin-gui.inspect-lore"))
        ));

        inventory.setItem(RELOAD_SLOT, item(
                Material.REDSTONE,
                lang.text(player, "admin-gui.reload"),
                List.of(lang.text(player, "admin-gui.reload-lore"))
        ));

        // The status and metrics items only show values. MenuListener has no case for their slots,
        // so a click on them is only cancelled. Each lore line fills one placeholder such as
        // {online} from a live count.
        inventory.setItem(STATUS_SLOT, item(
                Material.WRITABLE_BOOK,
                lang.text(player, "admin-gui.status"),
                List.of(
                        lang.text(player, "admin-gui.online").replace("{online}", String.valueOf(Bukkit.getOnlinePlayers().size())),
                        lang.text(player, "admin-gui.worlds").replace("{worlds}", String.valueOf(Bukkit.getWorlds().size())),
                        lang.text(player, "admin-gui.plugin").replace("{state}", config.pluginEnabled() ? lang.text(player, "admin-gui.state-enabled") : lang.text(player, "admin-gui.state-disabled"))
                )
        ));

        inventory.setItem(METRICS_SLOT, item(
                Material.COMPARATOR,
                lang.text(player, "admin-gui.metrics"),
                List.of(
                        lang.text(player, "admin-gui.metrics-enabled").replace("{enabled}", String.valueOf(config.metricsEnabled())),
                        lang.text(player, "admin-gui.metrics-id").replace("{id}", String.valueOf(config.metricsPluginId()))
                )
        ));

        inventory.setItem(CLOSE_SLOT, item(
                Material.BARRIER,
                lang.text(player, "admin-gui.close"),
                List.of(lang.text(player, "admin-gui.close-lore"))
        ));

        player.openInventory(inventory);
    }

    public boolean isMenu(Component title) {
        // Plain text drops colours and formatting, so titles match on their visible characters
        // alone. Each language's title goes through the same color step that open uses, so both
        // sides are serialized alike.
        String plain = PlainTextComponentSerializer.plainText().serialize(title);
        return lang.languageCodes().stream()
                .map(language -> PlainTextComponentSerializer.plainText().serialize(ActionBar.color(lang.text(language, "admin-gui.title"))))
                .anyMatch(plain::equals);
    }

    private ItemStack item(Material material, String name, List<String> lore) {
        ItemStack item = new ItemStack(material);
        // getItemMeta returns a copy, so the edited meta has to be written back with setItemMeta
        // or the name and lore are lost.
        ItemMeta meta = item.getItemMeta();
        meta.displayName(ActionBar.color(name));
        meta.lore(lore.stream().map(ActionBar::color).toList());
        item.setItemMeta(meta);
        return item;
    }
}
