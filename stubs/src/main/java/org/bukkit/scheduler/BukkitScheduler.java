// Stand-in for the Bukkit API's BukkitScheduler: tasks run on the server's main thread once their
// delay in ticks (50 ms each) has passed.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private final List<Task> tasks = new ArrayList<Task>();
    private long currentTick;
    private int lastId;

    public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable runnable, long delay) {
        Task task = new Task(++lastId, plugin, runnable, currentTick + Math.max(1, delay));
        tasks.add(task);
        return task.id;
    }

    public void cancelTasks(JavaPlugin plugin) {
        tasks.removeIf(task -> task.plugin == plugin);
    }

    /** One tick of the main thread: runs every task now due. */
    public void tick() {
        currentTick++;
        for (Task task : new ArrayList<Task>(tasks)) {
            if (task.due <= currentTick && tasks.remove(task)) {
                try {
                    task.runnable.run();
                } catch (Throwable e) {
                    Logger.getLogger("Minecraft").log(Level.WARNING, "Task #" + task.id + " for "
                            + task.plugin.getDescription().getName() + " generated an exception", e);
                }
            }
        }
    }

    private static final class Task {
        final int id;
        final JavaPlugin plugin;
        final Runnable runnable;
        final long due;

        Task(int id, JavaPlugin plugin, Runnable runnable, long due) {
            this.id = id;
            this.plugin = plugin;
            this.runnable = runnable;
            this.due = due;
        }
    }
}
