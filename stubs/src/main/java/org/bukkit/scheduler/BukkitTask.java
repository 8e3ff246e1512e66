/* Stand-in for the Paper API (stubs/). */
package org.bukkit.scheduler;

public interface BukkitTask {
    void cancel();

    boolean isCancelled();
}
