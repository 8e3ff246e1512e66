/*
 * Turns clicks in the player settings menu and the admin menu into actions. onClick identifies the
 * menu from the view title, checking the player menu first, then dispatches on the clicked raw
 * slot. Player-menu slots toggle or cycle PlayerPreferences. Admin slots toggle inspect mode or
 * reload the configuration and language files. After a change the matching menu is opened again,
 * so it is redrawn from the updated state. Clicks on slots without a case are only cancelled.
 */
package hu.cymevan.treechopper.listeners;

import hu.cymevan.treechopper.gui.AdminMenu;
import hu.cymevan.treechopper.gui.SettingsMenu;
import hu.cymevan.treechopper.managers.TimberManager;
import hu.cymevan.treechopper.services.InspectService;
import hu.cymevan.treechopper.services.InteractionSoundService;
import hu.cymevan.treechopper.services.LangService;
import hu.cymevan.treechopper.services.PlayerPreferences;
import hu.cymevan.treechopper.tasks.ActionBarPlusTask;
import hu.cymevan.treechopper.utils.ActionBar;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

public final class MenuListener implements Listener {
    private final SettingsMenu menu;
    private final AdminMenu adminMenu;
    private final PlayerPreferences preferences;
    private final InspectService inspectService;
    private final ActionBarPlusTask actionBarPlusTask;
    private final TimberManager timberManager;
    private final LangService lang;
    private final InteractionSoundService interactionSoundService;

    public MenuListener(
            SettingsMenu menu,
            AdminMenu adminMenu,
            PlayerPreferences preferences,
            InspectService inspectService,
            ActionBarPlusTask actionBarPlusTask,
            TimberManager timberManager,
            LangService lang,
            InteractionSoundService interactionSoundService
    ) {
        this.menu = menu;
        this.adminMenu = adminMenu;
        this.preferences = preferences;
        this.inspectService = inspectService;
        this.actionBarPlusTask = actionBarPlusTask;
        this.timberManager = timberManager;
        this.lang = lang;
        this.interactionSoundService = interactionSoundService;
    }

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        // Views whose title matches neither menu are left alone, so other inventories behave
        // normally.
        if (menu.isMenu(event.getView().title())) {
            handlePlayerMenu(event);
            return;
        }
        if (adminMenu.isMenu(event.getView().title())) {
            handleAdminMenu(event);
        }
    }

    private void handlePlayerMenu(InventoryClickEvent event) {
        // Cancelling comes first, so no item can be taken or moved in the menu, even when the
        // click matches no slot or comes from a non-player.
        event.setCancelled(true);
        if (!(event.getWhoClicked() instanceof Player player)) {
            return;
        }
        // Raw slots number the top inventory first, so 0 to 35 are the menu. Clicks in the
        // player's own inventory get higher numbers and fall to default. STATS_SLOT also falls
        // there, since it only displays values.
        switch (event.getRawSlot()) {
            case SettingsMenu.TOGGLE_SLOT -> {
                preferences.toggle(player.getUniqueId());
                // The sound, the disabled flash and the message all read the state after the
                // toggle. Turning off therefore gets the off state, the action-bar flash and
                // menu-tree-off.
                interactionSoundService.playToggle(player, preferences.isEnabled(player.getUniqueId()));
                if (!preferences.isEnabled(player.getUniqueId())) {
                    actionBarPlusTask.flashDisabled(player);
                }
                ActionBar.message(player, lang.message(player, preferences.isEnabled(player.getUniqueId()) ? "menu-tree-on" : "menu-tree-off"));
                menu.open(player);
            }
            case SettingsMenu.HOLOGRAM_SLOT -> {
                preferences.toggleHologram(player.getUniqueId());
                menu.open(player);
            }
            case SettingsMenu.ACTIONBAR_PLUS_SLOT -> {
                preferences.toggleActionBarPlus(player.getUniqueId());
                menu.open(player);
            }
            case SettingsMenu.LANG_SLOT -> {
                // The loaded language codes are passed in, so the preference cycles only among
                // languages that actually exist.
                preferences.cycleLanguage(player.getUniqueId(), lang.languageCodes());
                menu.open(player);
            }
            case SettingsMenu.MUSHROOM_SLOT -> {
                preferences.toggleMushroomChopping(player.getUniqueId());
                menu.open(player);
            }
            case SettingsMenu.REPLANT_SLOT -> {
                preferences.toggleAutoReplant(player.getUniqueId());
                menu.open(player);
            }
            case SettingsMenu.CLOSE_SLOT -> player.closeInventory();
            default -> {
            }
        }
    }

    private void handleAdminMenu(InventoryClickEvent event) {
        event.setCancelled(true);
        if (!(event.getWhoClicked() instanceof Player player)) {
            return;
        }
        // The permission is checked on every click. A player without threechopper.admin is told so
        // and the menu is closed before any action runs.
        if (!player.hasPermission("threechopper.admin")) {
            ActionBar.message(player, lang.message(player, "no-permission"));
            player.closeInventory();
            return;
        }

        switch (event.getRawSlot()) {
            case AdminMenu.INSPECT_SLOT -> {
                boolean enabled = inspectService.toggle(player);
                ActionBar.message(player, lang.message(player, enabled ? "inspect-on" : "inspect-off"));
                adminMenu.open(player);
            }
            case AdminMenu.RELOAD_SLOT -> {
                // The config is reloaded before the language files, and the confirmation is sent
                // after both, so it uses the freshly loaded text. Reopening the menu then shows
                // the reloaded settings.
                timberManager.reload();
                lang.load();
                ActionBar.message(player, lang.message(player, "admin-reloaded"));
                adminMenu.open(player);
            }
            // STATUS_SLOT and METRICS_SLOT have no case here and only display values.
            case AdminMenu.CLOSE_SLOT -> player.closeInventory();
            default -> {
            }
        }
    }
}
