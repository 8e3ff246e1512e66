/*
 * Builds each chop stage's action bar text (scanning, blocked, cooldown, chopping, done) from the
 * player's language template, with placeholders filled in, then sends it. Every send also records,
 * in the static HELD map, the player's state and an expiry time, which hasPriorityMessage reads.
 * When the action bar is off in config, nothing is sent or recorded. HELD is only written here and
 * entries are never removed, so a stale entry simply reads as not held.
 */
package hu.cymevan.treechopper.services;

import hu.cymevan.treechopper.config.ConfigManager;
import hu.cymevan.treechopper.models.ActionBarState;
import hu.cymevan.treechopper.utils.ActionBar;

import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;

/**
 * Sends the chop's action bar texts in the player's language. Each one is held for
 * actionbar.done-hold-seconds, and ActionBarPlusTask does not write over a held text.
 */
public final class ActionBarService {
    /** Static, because ActionBarPlusTask asks about a player without holding this service. */
    private static final Map<UUID, Held> HELD = new ConcurrentHashMap<>();

    private final ConfigManager config;
    private final LangService lang;

    private record Held(ActionBarState state, long until) {
    }

    public ActionBarService(ConfigManager config, LangService lang) {
        this.config = config;
        this.lang = lang;
    }

    /**
     * True only while the last recorded expiry is still in the future; a player who was never sent
     * a text has no entry and gets false.
     */
    public static boolean hasPriorityMessage(Player player) {
        Held held = HELD.get(player.getUniqueId());
        return held != null && held.until() > System.currentTimeMillis();
    }

    public void scan(Player player) {
        send(player, ActionBarState.SCANNING, lang.text(player, "actionbar.scanning"));
    }

    public void blocked(Player player, String reason) {
        // The reason is used as a key under "reasons."; LangService returns the path itself when
        // no language has it, so an unknown reason shows as e.g. "reasons.foo".
        send(player, ActionBarState.BLOCKED, lang.text(player, "actionbar.blocked").replace("{reason}", lang.text(player, "reasons." + reason)));
    }

    public void cooldown(Player player, long remainingMs) {
        // Locale.ROOT keeps a dot as the decimal separator on any server locale, e.g. 1500 ms
        // gives "1.5".
        send(player, ActionBarState.COOLDOWN, lang.text(player, "actionbar.cooldown").replace("{seconds}", String.format(Locale.ROOT, "%.1f", remainingMs / 1000.0D)));
    }

    /**
     * Percent uses integer division and truncates, e.g. 2 of 3 gives 66; a total of 0 reports 100
     * rather than dividing by zero.
     */
    public void chopping(Player player, int broken, int total) {
        send(player, ActionBarState.CHOPPING, lang.text(player, "actionbar.chopping")
                .replace("{broken}", String.valueOf(broken))
                .replace("{total}", String.valueOf(total))
                .replace("{percent}", String.valueOf(total == 0 ? 100 : broken * 100 / total)));
    }

    public void done(Player player, int broken, int leaves) {
        send(player, ActionBarState.DONE, lang.text(player, "actionbar.done").replace("{logs}", String.valueOf(broken)).replace("{leaves}", String.valueOf(leaves)));
    }

    private void send(Player player, ActionBarState state, String text) {
        if (!config.actionBarEnabled()) return;
        // The hold is stamped before the text goes out, and every stage is held for the same
        // configured seconds, not just DONE.
        HELD.put(player.getUniqueId(), new Held(state, System.currentTimeMillis() + config.actionBarDoneHoldSeconds() * 1000L));
        ActionBar.send(player, text);
    }
}
