/* Stand-in for the Paper API (stubs/). */
package org.bukkit.command;

import org.bukkit.Server;

public interface CommandSender {
    Server getServer();

    String getName();

    boolean hasPermission(String name);

    void sendMessage(String message);
}
