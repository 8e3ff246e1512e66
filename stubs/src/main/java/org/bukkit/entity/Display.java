/* Stand-in for the Paper API (stubs/): a display entity. */
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Server;

public class Display extends Entity {
    private Billboard billboard = Billboard.FIXED;

    public enum Billboard {
        FIXED, VERTICAL, HORIZONTAL, CENTER
    }

    public Display(Server server, Location location) {
        super(server, "Display", UUID.randomUUID(), location);
    }

    public Billboard getBillboard() { return billboard; }
    public void setBillboard(Billboard billboard) { this.billboard = billboard; }
}
