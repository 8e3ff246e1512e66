/* Stand-in for the Paper server (stubs/): floating text, printed when it is spawned and removed. */
package hu.cymevan.standin;

import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.Location;
import org.bukkit.entity.TextDisplay;

public final class StandinTextDisplay extends StandinEntity implements TextDisplay {
    private Component text = Component.empty();

    public StandinTextDisplay(StandinServer server, Location location) {
        super(server, "Display", UUID.randomUUID(), location);
    }

    @Override public void text(Component text) { this.text = text == null ? Component.empty() : text; }
    /** The stand-in draws nothing, so it keeps no billboard. */
    @Override public void setBillboard(Billboard billboard) { }

    @Override
    public String describe() { return "TextDisplay \"" + StandinServer.plain(text) + "\""; }
}
