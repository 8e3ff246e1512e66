/* Stand-in for the Paper API (stubs/): floating text, printed when it is spawned and removed. */
package org.bukkit.entity;

import net.kyori.adventure.text.Component;

import org.bukkit.Location;
import org.bukkit.Server;

public class TextDisplay extends Display {
    private Component text = Component.empty();

    public TextDisplay(Server server, Location location) {
        super(server, location);
    }

    public Component text() { return text; }
    public void text(Component text) { this.text = text == null ? Component.empty() : text; }

    @Override
    public String describe() { return "TextDisplay \"" + Server.plain(text) + "\""; }
}
