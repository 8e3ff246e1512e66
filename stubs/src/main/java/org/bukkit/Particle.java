/* Stand-in for the Paper API (stubs/): the particles the plug-in spawns. */
package org.bukkit;

public enum Particle {
    BLOCK, HAPPY_VILLAGER, ANGRY_VILLAGER
}
