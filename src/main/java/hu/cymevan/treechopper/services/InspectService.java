/*
 * Tracks which players are in inspect mode in an in-memory set of UUIDs that toggle flips. Inspect
 * runs the tree analyzer on the clicked block. Depending on two config switches, it sends the
 * four-line chat report and/or a one-line action bar summary, each template filled by fill. It
 * then always starts the particle overlay.
 */
package hu.cymevan.treechopper.services;

import hu.cymevan.treechopper.config.ConfigManager;
import hu.cymevan.treechopper.models.TreeAnalysis;
import hu.cymevan.treechopper.utils.ActionBar;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/**
 * Inspect mode: a player who has it on gets the detector's full analysis of a log they click,
 * whether or not the tree would be felled.
 */
public final class InspectService {
    /**
     * The order here is the order of the chat report lines; each entry is looked up as "inspect."
     * plus the key.
     */
    private static final List<String> REPORT = List.of("report-title", "report-type", "report-leaves", "report-shape");

    private final ConfigManager config;
    private final TreeService treeService;
    private final DebugOverlayService debugOverlay;
    private final LangService lang;
    private final Set<UUID> inspecting = new HashSet<>();

    public InspectService(ConfigManager config, TreeService treeService, DebugOverlayService debugOverlay, LangService lang) {
        this.config = config;
        this.treeService = treeService;
        this.debugOverlay = debugOverlay;
        this.lang = lang;
    }

    public boolean isInspecting(Player player) {
        return inspecting.contains(player.getUniqueId());
    }

    /** Returns the new state. */
    public boolean toggle(Player player) {
        // remove returns true when the player was in the set, so that player leaves inspect mode
        // and gets false; otherwise they are added and get true.
        if (inspecting.remove(player.getUniqueId())) return false;
        inspecting.add(player.getUniqueId());
        return true;
    }

    public void inspect(Player player, Block block) {
        TreeAnalysis analysis = treeService.analyze(block);
        if (config.inspectChatReport()) {
            for (String key : REPORT) ActionBar.message(player, fill(player, lang.text(player, "inspect." + key), analysis));
        }
        if (config.inspectActionBar()) ActionBar.send(player, fill(player, lang.text(player, "inspect.actionbar"), analysis));
        // The overlay runs even when both the chat report and the action bar are switched off.
        debugOverlay.show(player, analysis);
    }

    /**
     * Every placeholder is replaced in every template, whether the template uses it or not. The
     * type is the raw enum name (e.g. "OAK"), unlike the hologram's lower-cased form. The score is
     * shown with two decimals under Locale.ROOT, so 0 becomes "0.00".
     */
    private String fill(Player player, String text, TreeAnalysis analysis) {
        return text.replace("{verdict}", lang.text(player, analysis.accepted() ? "inspect.accepted" : "inspect.rejected"))
                .replace("{reason}", lang.text(player, "reasons." + analysis.reason()))
                .replace("{type}", analysis.treeType().name())
                .replace("{logs}", String.valueOf(analysis.logCount()))
                .replace("{leaves}", String.valueOf(analysis.canopy().leaves()))
                .replace("{natural}", String.valueOf(analysis.canopy().naturalLeaves()))
                .replace("{top}", String.valueOf(analysis.canopy().leavesNearTrunkTop()))
                .replace("{line}", String.valueOf(analysis.longestHorizontalLine()))
                .replace("{score}", String.format(Locale.ROOT, "%.2f", analysis.structureScore()));
    }
}
