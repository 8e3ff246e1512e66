/*
 * Shows a player's personal chop settings as a fixed four-row chest and recognises that chest by
 * its translated title. open reads each preference for the player's UUID once. Each boolean then
 * picks both an icon and an on/off label, so the two always agree, and the items are laid out at
 * public slot constants. MenuListener maps clicks on those slots back to PlayerPreferences changes
 * and then calls open again, so every change is shown in a freshly built inventory rather than by
 * editing the old one.
 */
package hu.cymevan.treechopper.gui;

import hu.cymevan.treechopper.services.LangService;
import hu.cymevan.treechopper.services.PlayerPreferences;
import hu.cymevan.treechopper.utils.ActionBar;

import java.util.List;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public final class SettingsMenu {
    public static final int TOGGLE_SLOT = 10;
    public static final int HOLOGRAM_SLOT = 12;
    public static final int ACTIONBAR_PLUS_SLOT = 14;
    public static final int LANG_SLOT = 16;
    public static final int MUSHROOM_SLOT = 20;
    public static final int REPLANT_SLOT = 22;
    public static final int STATS_SLOT = 24;
    public static final int CLOSE_SLOT = 31;

    private final PlayerPreferences preferences;
    private final LangService lang;

    public SettingsMenu(PlayerPreferences preferences, LangService lang) {
        this.preferences = preferences;
        this.lang = lang;
    }

    public void open(Player player) {
        // 36 slots is four rows, and CLOSE_SLOT 31 sits in the last row.
        Inventory inventory = player.getServer().createInventory(null, 36, ActionBar.color(lang.text(player, "gui.player-title")));
        UUID uuid = player.getUniqueId();
        // Reading the preferences into locals once means an item's icon and label cannot come from
        // two different reads within one render.
        boolean enabled = preferences.isEnabled(uuid);
        boolean hologram = preferences.hologramFeedback(uuid);
        boolean actionBarPlus = preferences.actionBarPlus(uuid);
        boolean mushrooms = preferences.mushroomChopping(uuid);
        boolean replant = preferences.autoReplant(uuid);

        inventory.setItem(TOGGLE_SLOT, item(
                enabled ? Material.LIME_DYE : Material.GRAY_DYE,
                enabled ? lang.text(player, "gui.tree-on") : lang.text(player, "gui.tree-off"),
                List.of(lang.text(player, "gui.tree-lore"))
        ));
        inventory.setItem(HOLOGRAM_SLOT, item(
                hologram ? Material.GLOW_INK_SAC : Material.INK_SAC,
                hologram ? lang.text(player, "gui.hologram-on") : lang.text(player, "gui.hologram-off"),
                List.of(lang.text(player, "gui.hologram-lore"))
        ));
        inventory.setItem(ACTIONBAR_PLUS_SLOT, item(
                actionBarPlus ? Material.GOLDEN_AXE : Material.STONE_AXE,
                actionBarPlus ? lang.text(player, "gui.actionbar-on") : lang.text(player, "gui.actionbar-off"),
                List.of(lang.text(player, "gui.actionbar-lore"))
        ));
        // The language name is read from the chosen language's own meta.name entry, so it is
        // written in that language. The surrounding label is looked up for the player. After
        // cycling, the player sees the newly chosen language's own name.
        String languageName = lang.text(preferences.language(uuid), "meta.name");
        inventory.setItem(LANG_SLOT, item(
                Material.PAPER,
                lang.text(player, "gui.language").replace("{language}", languageName),
                List.of(lang.text(player, "gui.language-lore"))
        ));
        inventory.setItem(MUSHROOM_SLOT, item(
                mushrooms ? Material.RED_MUSHROOM : Material.BROWN_MUSHROOM,
                mushrooms ? lang.text(player, "gui.mushrooms-on") : lang.text(player, "gui.mushrooms-off"),
                List.of(lang.text(player, "gui.mushrooms-lore"))
        ));
        inventory.setItem(REPLANT_SLOT, item(
                replant ? Material.OAK_SAPLING : Material.DEAD_BUSH,
                replant ? lang.text(player, "gui.replant-on") : lang.text(player, "gui.replant-off"),
                List.of(lang.text(player, "gui.replant-lore"))
        ));
        // The statistics only display values, and MenuListener has no case for STATS_SLOT. The
        // counts are read fresh from preferences each time the menu opens.
        inventory.setItem(STATS_SLOT, item(
                Material.OAK_LOG,
                lang.text(player, "gui.stats"),
                List.of(
                        lang.text(player, "gui.stats-trees").replace("{trees}", String.valueOf(preferences.choppedTrees(uuid))),
                        lang.text(player, "gui.stats-logs").replace("{logs}", String.valueOf(preferences.choppedLogs(uuid)))
                )
        ));
        inventory.setItem(CLOSE_SLOT, item(Material.BARRIER, lang.text(player, "gui.close"), List.of(lang.text(player, "gui.close-lore"))));
        player.openInventory(inventory);
    }

    public boolean isMenu(Component title) {
        // This works like AdminMenu.isMenu but checks against gui.player-title. A view counts as
        // this menu if its plain-text title equals this title in any loaded language.
        String plain = PlainTextComponentSerializer.plainText().serialize(title);
        return lang.languageCodes().stream()
                .map(language -> PlainTextComponentSerializer.plainText().serialize(ActionBar.color(lang.text(language, "gui.player-title"))))
                .anyMatch(plain::equals);
    }

    private ItemStack item(Material material, String name, List<String> lore) {
        ItemStack item = new ItemStack(material);
        // The meta is edited as a copy and written back with setItemMeta. Without that step the
        // item keeps its default name and has no lore.
        ItemMeta meta = item.getItemMeta();
        meta.displayName(ActionBar.color(name));
        meta.lore(lore.stream().map(ActionBar::color).toList());
        item.setItemMeta(meta);
        return item;
    }
}
