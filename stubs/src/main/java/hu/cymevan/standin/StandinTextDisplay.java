/* Stand-in for the Paper server (stubs/): floating text, printed when it is spawned and removed. */
package hu.cymevan.standin;

import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.Location;
import org.bukkit.entity.TextDisplay;

public final class StandinTextDisplay extends StandinEntity implements TextDisplay {
    private Component text = Component.empty();
    private Billboard billboard = Billboard.FIXED;

    public StandinTextDisplay(StandinServer server, Location location) {
        super(server, "Display", UUID.randomUUID(), location);
    }

    @Override public void text(Component text) { this.text = text == null ? Component.empty() : text; }
    @Override public void setBillboard(Billboard billboard) { this.billboard = billboard; }

    @Override
    public String describe() { return "TextDisplay \"" + StandinServer.plain(text) + "\""; }
}
