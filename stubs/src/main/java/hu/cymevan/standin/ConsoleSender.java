/* Stand-in for the Paper server (stubs/): the server console, which holds every permission. */
package hu.cymevan.standin;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;

public final class ConsoleSender implements CommandSender {
    private final StandinServer server;

    public ConsoleSender(StandinServer server) {
        this.server = server;
    }

    @Override public Server getServer() { return server; }
    @Override public String getName() { return "CONSOLE"; }
    @Override public boolean hasPermission(String name) { return true; }
    @Override public void sendMessage(String message) { server.print("[console] " + message); }
}
