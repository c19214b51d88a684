package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

/** Bukkit API stand-in: repeating tasks run on the ticks that the host counts. */
public class BukkitScheduler {
    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;

    private static class Task {
        JavaPlugin plugin;
        Runnable runnable;
        long nextTick, period;
    }

    /** Runs the task after delay ticks, then every period ticks. */
    public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable runnable, long delay, long period) {
        Task task = new Task();
        task.plugin = plugin;
        task.runnable = runnable;
        task.nextTick = currentTick + delay;
        task.period = Math.max(1, period);
        tasks.add(task);
        return tasks.size();
    }

    public void cancelTasks(JavaPlugin plugin) {
        tasks.removeIf(task -> task.plugin == plugin);
    }

    /** One server tick: runs the tasks that are due. */
    public void tick() {
        for (Task task : new ArrayList<>(tasks)) {
            if (task.nextTick <= currentTick) {
                task.nextTick += task.period;
                task.runnable.run();
            }
        }
        currentTick++;
    }
}
