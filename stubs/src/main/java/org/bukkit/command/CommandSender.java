/* Stand-in for the Paper API (stubs/): as itself, the server console, which holds every permission. */
package org.bukkit.command;

import org.bukkit.Server;

public class CommandSender {
    protected final Server server;
    private final String name;

    public CommandSender(Server server, String name) {
        this.server = server;
        this.name = name;
    }

    public Server getServer() { return server; }
    public String getName() { return name; }
    public boolean hasPermission(String name) { return true; }
    public void sendMessage(String message) { server.print("[console] " + message); }
}
