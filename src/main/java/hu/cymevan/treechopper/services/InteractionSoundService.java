package hu.cymevan.treechopper.services;

import hu.cymevan.treechopper.config.ConfigManager;

import java.util.Locale;

import org.bukkit.Sound;
import org.bukkit.entity.Player;

public final class InteractionSoundService {
    private final ConfigManager config;

    public InteractionSoundService(ConfigManager config) {
        this.config = config;
    }

    /**
     * Plays the configured toggle sound at the player; a configured name that is no Sound plays
     * nothing rather than failing the toggle.
     */
    public void playToggle(Player player, boolean on) {
        if (!config.interactionSoundsEnabled()) return;
        String name = on ? config.toggleOnSound() : config.toggleOffSound();
        try {
            player.playSound(player.getLocation(), Sound.valueOf(name.toUpperCase(Locale.ROOT)), config.interactionSoundVolume(), config.interactionSoundPitch());
        } catch (IllegalArgumentException unknownSound) {
            // Nothing to play.
        }
    }
}
