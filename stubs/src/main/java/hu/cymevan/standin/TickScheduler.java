/*
 * Stand-in for the Paper server's scheduler (stubs/): tasks run on the console's ticks, never on
 * their own. A task may be handed in from any thread; it first runs on the tick after its delay.
 */
package hu.cymevan.standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public final class TickScheduler implements BukkitScheduler {
    private final StandinServer server;
    private final Queue<Task> incoming = new ConcurrentLinkedQueue<>();
    private final List<Task> tasks = new ArrayList<>();
    private volatile long currentTick;

    private static final class Task implements BukkitTask {
        private final Plugin owner;
        private final Runnable runnable;
        private final long period;
        private long nextRun;
        private volatile boolean cancelled;

        private Task(Plugin owner, Runnable runnable, long nextRun, long period) {
            this.owner = owner;
            this.runnable = runnable;
            this.nextRun = nextRun;
            this.period = period;
        }

        @Override public void cancel() { cancelled = true; }
        @Override public boolean isCancelled() { return cancelled; }
    }

    public TickScheduler(StandinServer server) {
        this.server = server;
    }

    @Override public BukkitTask runTask(Plugin plugin, Runnable task) { return schedule(plugin, task, 0L, 0L); }
    @Override public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) { return schedule(plugin, task, delay, 0L); }
    /**
     * A negative period repeats every tick in this stub, whereas Paper runs such a task only once.
     */
    @Override public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) { return schedule(plugin, task, delay, Math.max(1L, period)); }

    @Override
    public void cancelTasks(Plugin plugin) {
        incoming.forEach(task -> { if (task.owner == plugin) task.cancel(); });
        tasks.forEach(task -> { if (task.owner == plugin) task.cancel(); });
    }

    private Task schedule(Plugin plugin, Runnable runnable, long delay, long period) {
        Task task = new Task(plugin, runnable, currentTick + Math.max(1L, delay), period);
        incoming.add(task);
        return task;
    }

    /** Advances one tick and runs every task due, in the order they were scheduled. */
    public void tick() {
        currentTick++;
        for (Task task; (task = incoming.poll()) != null; ) tasks.add(task);
        for (Task task : List.copyOf(tasks)) {
            if (!task.cancelled && task.nextRun <= currentTick) {
                try {
                    task.runnable.run();
                } catch (RuntimeException exception) {
                    server.print("[error] Task of " + task.owner.getName() + " generated an exception: " + exception);
                    exception.printStackTrace();
                }
                if (task.period > 0) task.nextRun = currentTick + task.period; else task.cancel();
            }
            if (task.cancelled) tasks.remove(task);
        }
    }
}
