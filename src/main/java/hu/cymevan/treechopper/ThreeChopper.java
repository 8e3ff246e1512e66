/*
 * Bukkit plugin entry point that builds every service once in onEnable and hands the same
 * ConfigManager, PlayerPreferences and LangService instances to the listeners, menus and command,
 * so they all share one view of configuration and per-player state. Construction order matters:
 * the default config is written and reloaded first, then preferences are loaded before the
 * language service that takes them is created and loaded. Services are passed down through
 * constructors rather than looked up, so each consumer only sees what it is given. onDisable stops
 * the repeating action-bar task and saves preferences.
 */
package hu.cymevan.treechopper;

import hu.cymevan.treechopper.animation.ChopEffects;
import hu.cymevan.treechopper.commands.TimberCommand;
import hu.cymevan.treechopper.config.ConfigManager;
import hu.cymevan.treechopper.detectors.TreeDetector;
import hu.cymevan.treechopper.gui.AdminMenu;
import hu.cymevan.treechopper.gui.SettingsMenu;
import hu.cymevan.treechopper.listeners.BlockBreakListener;
import hu.cymevan.treechopper.listeners.InspectListener;
import hu.cymevan.treechopper.listeners.MenuListener;
import hu.cymevan.treechopper.managers.TimberManager;
import hu.cymevan.treechopper.managers.TreeBreaker;
import hu.cymevan.treechopper.metrics.MetricsService;
import hu.cymevan.treechopper.services.ActionBarService;
import hu.cymevan.treechopper.services.AntiExploitService;
import hu.cymevan.treechopper.services.DebugOverlayService;
import hu.cymevan.treechopper.services.DurabilityService;
import hu.cymevan.treechopper.services.HologramFeedbackService;
import hu.cymevan.treechopper.services.InspectService;
import hu.cymevan.treechopper.services.InteractionSoundService;
import hu.cymevan.treechopper.services.LangService;
import hu.cymevan.treechopper.services.LeafDecayService;
import hu.cymevan.treechopper.services.PlayerPreferences;
import hu.cymevan.treechopper.services.ReplantService;
import hu.cymevan.treechopper.services.TreeService;
import hu.cymevan.treechopper.services.WorldGuardService;
import hu.cymevan.treechopper.tasks.ActionBarPlusTask;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;

public final class ThreeChopper extends JavaPlugin {
    /**
     * Kept as a field rather than a local because onDisable must save it; it stays null if
     * onEnable failed before this point.
     */
    private PlayerPreferences preferences;
    /**
     * Kept as a field so onDisable can stop the task started below.
     */
    private ActionBarPlusTask actionBarPlusTask;

    @Override
    public void onEnable() {
        // Writes the bundled config only when none exists on disk, so the reload below always has
        // a file to read.
        saveDefaultConfig();
        ConfigManager configManager = new ConfigManager(this);
        // Loads config values before any service below is constructed with this manager.
        configManager.reload();
        preferences = new PlayerPreferences(this, configManager);
        // Loaded before LangService and the other services that receive preferences are created.
        preferences.load();
        LangService langService = new LangService(this, preferences);
        langService.load();
        ActionBarService actionBarService = new ActionBarService(configManager, langService);
        DurabilityService durabilityService = new DurabilityService(configManager);
        ReplantService replantService = new ReplantService(this, configManager, preferences);
        LeafDecayService leafDecayService = new LeafDecayService(this, configManager);
        AntiExploitService antiExploitService = new AntiExploitService(configManager);
        HologramFeedbackService hologramFeedbackService = new HologramFeedbackService(this, configManager, preferences, langService);
        DebugOverlayService debugOverlayService = new DebugOverlayService(this);
        ChopEffects chopEffects = new ChopEffects(configManager);
        InteractionSoundService interactionSoundService = new InteractionSoundService(configManager);
        WorldGuardService worldGuardService = new WorldGuardService(this, configManager);
        // The detector is built inline because only TreeService holds it.
        TreeService treeService = new TreeService(new TreeDetector(configManager));
        InspectService inspectService = new InspectService(configManager, treeService, debugOverlayService, langService);
        SettingsMenu settingsMenu = new SettingsMenu(preferences, langService);
        AdminMenu adminMenu = new AdminMenu(configManager, langService, inspectService);
        TimberManager timberManager = new TimberManager(configManager, preferences);
        actionBarPlusTask = new ActionBarPlusTask(this, configManager, preferences, langService);
        // Started during enable; onDisable calls stop on the same instance.
        actionBarPlusTask.start();
        // Gathers the durability, replant, leaf-decay, hologram and effect services; only
        // BlockBreakListener receives this breaker.
        TreeBreaker treeBreaker = new TreeBreaker(this, configManager, durabilityService, actionBarService, preferences, replantService, leafDecayService, hologramFeedbackService, chopEffects);

        // Each listener is registered with this plugin as owner.
        getServer().getPluginManager().registerEvents(new BlockBreakListener(configManager, preferences, treeService, treeBreaker, actionBarService, antiExploitService, worldGuardService), this);
        getServer().getPluginManager().registerEvents(new InspectListener(configManager, inspectService), this);
        getServer().getPluginManager().registerEvents(new MenuListener(settingsMenu, adminMenu, preferences, inspectService, actionBarPlusTask, timberManager, langService, interactionSoundService), this);

        // Passing timberManager::reload as a Runnable lets the command trigger a reload without
        // holding the TimberManager itself.
        TimberCommand command = new TimberCommand(configManager, preferences, inspectService, settingsMenu, adminMenu, actionBarPlusTask, timberManager::reload, langService, interactionSoundService);
        PluginCommand pluginCommand = getCommand("treechopper");
        // getCommand returns null when the command is not declared in plugin.yml; the plugin then
        // still enables, just without an executor or tab completer.
        if (pluginCommand != null) {
            pluginCommand.setExecutor(command);
            pluginCommand.setTabCompleter(command);
        }
        MetricsService.start(this, configManager);

        // The banner lines use ANSI escapes to switch to green and reset at the end of each line.
        getLogger().info("\033[32m  _____ _                     ____ _                                  \033[0m");
        getLogger().info("\033[32m |_   _| |__  _ __ ___  ___  / ___| |__   ___  _ __  _ __   ___ _ __ \033[0m");
        getLogger().info("\033[32m   | | | '_ \\| '__/ _ \\/ _ \\| |   | '_ \\ / _ \\| '_ \\| '_ \\ / _ \\ '__|\033[0m");
        getLogger().info("\033[32m   | | | | | | | |  __/  __/| |___| | | | (_) | |_) | |_) |  __/ |   \033[0m");
        getLogger().info("\033[32m   |_| |_| |_|_|  \\___|\\___|\\____|_| |_|\\___/| .__/| .__/ \\___|_|   \033[0m");
        // The version shown is read from the plugin description.
        getLogger().info("\033[32m                                                |_|   |_|  v" + getDescription().getVersion() + " enabled\033[0m");
    }

    @Override
    public void onDisable() {
        // The null checks cover an onEnable that threw before these fields were assigned.
        if (actionBarPlusTask != null) actionBarPlusTask.stop();
        if (preferences != null) preferences.save();
    }
}
