/*
 * Handles the /treechopper subcommands and their tab completion. reload is checked first and may
 * come from any sender; every other subcommand needs a Player, and most are guarded by require,
 * which itself reports a missing permission. Replies go through LangService in the player's
 * language, while the console gets en_US. The on, off and toggle paths update PlayerPreferences,
 * play the toggle sound and flash the disabled state on the action bar when turning off.
 */
package hu.cymevan.treechopper.commands;

import hu.cymevan.treechopper.config.ConfigManager;
import hu.cymevan.treechopper.gui.AdminMenu;
import hu.cymevan.treechopper.gui.SettingsMenu;
import hu.cymevan.treechopper.services.InspectService;
import hu.cymevan.treechopper.services.InteractionSoundService;
import hu.cymevan.treechopper.services.LangService;
import hu.cymevan.treechopper.services.PlayerPreferences;
import hu.cymevan.treechopper.tasks.ActionBarPlusTask;
import hu.cymevan.treechopper.utils.ActionBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public final class TimberCommand implements CommandExecutor, TabCompleter {
    private final ConfigManager config;
    private final PlayerPreferences preferences;
    private final InspectService inspectService;
    private final SettingsMenu settingsMenu;
    private final AdminMenu adminMenu;
    private final ActionBarPlusTask actionBarPlusTask;
    /**
     * Supplied by the plugin as the TimberManager reload.
     */
    private final Runnable reloadAction;
    private final LangService lang;
    private final InteractionSoundService interactionSoundService;

    public TimberCommand(ConfigManager config, PlayerPreferences preferences, InspectService inspectService, SettingsMenu settingsMenu, AdminMenu adminMenu, ActionBarPlusTask actionBarPlusTask, Runnable reloadAction, LangService lang, InteractionSoundService interactionSoundService) {
        this.config = config;
        this.preferences = preferences;
        this.inspectService = inspectService;
        this.settingsMenu = settingsMenu;
        this.adminMenu = adminMenu;
        this.actionBarPlusTask = actionBarPlusTask;
        this.reloadAction = reloadAction;
        this.lang = lang;
        this.interactionSoundService = interactionSoundService;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Returning true keeps Bukkit from also printing the plugin.yml usage string, which it
        // does when onCommand returns false.
        if (args.length == 0) {
            sendUsage(sender);
            return true;
        }

        // Locale.ROOT keeps matching independent of the server's default locale, so a locale's own
        // casing rules cannot turn "RELOAD" into a string that fails to match.
        String sub = args[0].toLowerCase(Locale.ROOT);
        // Reload is the only subcommand the console may run
        if (sub.equals("reload")) {
            // Order is reloadAction, then lang.load, so the "reloaded" reply is read from the
            // freshly loaded messages.
            if (!sender.hasPermission("threechopper.reload")) { sendNoPermission(sender); return true; }
            reloadAction.run();
            lang.load();
            send(sender, "reloaded");
            return true;
        }

        if (sender instanceof Player player) {
            switch (sub) {
                case "toggle" -> {
                    // require has already messaged the player, so returning true only stops
                    // further handling.
                    if (!require(player, "threechopper.toggle")) return true;
                    preferences.toggle(player.getUniqueId());
                    // isEnabled is read after toggle, so it reflects the new state: a player who
                    // was enabled becomes disabled, hears the off sound, gets the disabled flash
                    // and sees "disabled".
                    interactionSoundService.playToggle(player, preferences.isEnabled(player.getUniqueId()));
                    if (!preferences.isEnabled(player.getUniqueId())) actionBarPlusTask.flashDisabled(player);
                    ActionBar.message(player, lang.message(player, preferences.isEnabled(player.getUniqueId()) ? "enabled" : "disabled"));
                }
                case "on" -> {
                    if (!require(player, "threechopper.toggle")) return true;
                    // Sets the state outright, so repeating on or off leaves it unchanged; off
                    // still flashes and messages even if already off.
                    preferences.setEnabled(player.getUniqueId(), true);
                    interactionSoundService.playToggle(player, true);
                    ActionBar.message(player, lang.message(player, "enabled"));
                }
                case "off" -> {
                    if (!require(player, "threechopper.toggle")) return true;
                    preferences.setEnabled(player.getUniqueId(), false);
                    interactionSoundService.playToggle(player, false);
                    actionBarPlusTask.flashDisabled(player);
                    ActionBar.message(player, lang.message(player, "disabled"));
                }
                // status has no permission check, so any player can query it.
                case "status" -> ActionBar.message(player, lang.message(player, preferences.isEnabled(player.getUniqueId()) ? "status-enabled" : "status-disabled"));
                case "stats" -> {
                    if (!require(player, "threechopper.stats")) return true;
                    // The {trees} and {logs} placeholders in the localised text are replaced with
                    // the player's chopped-tree and chopped-log counts.
                    ActionBar.message(player, lang.message(player, "stats").replace("{trees}", String.valueOf(preferences.choppedTrees(player.getUniqueId()))).replace("{logs}", String.valueOf(preferences.choppedLogs(player.getUniqueId()))));
                }
                // Three aliases open the same settings menu under one permission.
                case "menu", "gui", "settings" -> {
                    if (!require(player, "threechopper.menu")) return true;
                    settingsMenu.open(player);
                }
                case "inspect" -> {
                    if (!require(player, "threechopper.debug")) return true;
                    // toggle returns the new inspect state, so true selects "inspect-on".
                    ActionBar.message(player, lang.message(player, inspectService.toggle(player) ? "inspect-on" : "inspect-off"));
                }
                case "admin" -> {
                    if (!require(player, "threechopper.admin")) return true;
                    adminMenu.open(player);
                }
                // Unknown subcommands show the help text instead of an error.
                default -> sendUsage(sender);
            }
            return true;
        }

        // Reached only by non-player senders using anything other than reload.
        send(sender, "only-player");
        return true;
    }

    /**
     * Returns false after sending the no-permission message, so callers just return.
     */
    private boolean require(Player player, String permission) {
        if (player.hasPermission(permission)) return true;
        ActionBar.message(player, lang.message(player, "no-permission"));
        return false;
    }

    private void sendUsage(CommandSender sender) {
        // The console has no stored preference, so it gets the en_US help, sent one line per
        // message.
        String language = sender instanceof Player player ? preferences.language(player.getUniqueId()) : "en_US";
        for (String line : lang.lines(language, "messages.help")) {
            ActionBar.message(sender, line);
        }
    }

    private void sendNoPermission(CommandSender sender) { send(sender, "no-permission"); }

    /**
     * Players get their own language through lang.message(player, key); other senders get the
     * en_US text.
     */
    private void send(CommandSender sender, String key) {
        if (sender instanceof Player player) {
            ActionBar.message(player, lang.message(player, key));
        } else {
            ActionBar.message(sender, lang.message("en_US", key));
        }
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // Only the first argument is completed; deeper positions get an empty list.
        if (args.length != 1) return List.of();
        // These six options are offered to every sender; the later three are added only with their
        // permission.
        List<String> options = new ArrayList<>(List.of("toggle", "on", "off", "status", "stats", "menu"));
        if (sender.hasPermission("threechopper.debug")) options.add("inspect");
        if (sender.hasPermission("threechopper.admin")) options.add("admin");
        if (sender.hasPermission("threechopper.reload")) options.add("reload");
        String prefix = args[0].toLowerCase(Locale.ROOT);
        // Filters by the lowercased prefix: "st" gives status and stats, and an empty prefix
        // returns every allowed option.
        return options.stream().filter(option -> option.startsWith(prefix)).toList();
    }
}
