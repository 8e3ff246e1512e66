/* Stand-in for the Paper API (stubs/): floating text. */
package org.bukkit.entity;

import net.kyori.adventure.text.Component;

public interface TextDisplay extends Display {
    void text(Component text);
}
