/* Stand-in for the Paper API (stubs/): an online player; hu.cymevan.standin.StandinPlayer prints what it is shown. */
package org.bukkit.entity;

import net.kyori.adventure.text.Component;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;

public interface Player extends HumanEntity {
    boolean isOnline();

    boolean isSneaking();

    void setSneaking(boolean sneak);

    void sendActionBar(Component message);

    void playSound(Location location, Sound sound, float volume, float pitch);

    void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ);
}
