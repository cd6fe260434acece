// Stand-in for the host: tasks due at a tick; all of them, the asynchronous ones too, run on the tick thread.
package org.bukkit.craftbukkit.v1_8_R3;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;

public class CraftScheduler implements BukkitScheduler {

    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;

    /**
     * The plugin is ignored here; CraftBukkit rejects a null or disabled plugin and ties the task
     * to it.
     */
    @Override
    public void runTaskLater(Plugin plugin, Runnable task, long delay) {
        schedule(task, delay, 0);
    }

    @Override
    public void runTaskLaterAsynchronously(Plugin plugin, Runnable task, long delay) {
        // Runs on the tick thread here, not on a worker thread as in CraftBukkit.
        schedule(task, delay, 0);
    }

    @Override
    public void runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        schedule(task, delay, period);
    }

    private synchronized void schedule(Runnable runnable, long delay, long period) {
        tasks.add(new Task(runnable, currentTick + Math.max(1, delay), period));
    }

    /**
     * Runs the tasks due at the next tick; a task that throws is reported and, if repeating, kept.
     */
    public void tick() {
        List<Task> due;
        synchronized (this) {
            currentTick++;
            due = tasks.stream().filter(task -> task.nextTick <= currentTick).collect(Collectors.toList());
        }
        for (Task task : due) {
            try {
                task.runnable.run();
            } catch (Throwable throwable) {
                System.err.println("A task threw at tick " + currentTick);
                throwable.printStackTrace();
            }
            synchronized (this) {
                if (task.period > 0) {
                    task.nextTick += task.period;
                } else {
                    tasks.remove(task);
                }
            }
        }
    }

    public synchronized long getCurrentTick() {
        return currentTick;
    }

    public synchronized void cancelAll() {
        tasks.clear();
    }

    private static final class Task {

        private final Runnable runnable;
        private final long period;
        private long nextTick;

        private Task(Runnable runnable, long nextTick, long period) {
            this.runnable = runnable;
            this.nextTick = nextTick;
            this.period = period;
        }
    }
}
