// Stand-in for the host: runs tasks on the server's tick thread after a number of ticks.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {

    void runTaskLater(Plugin plugin, Runnable task, long delay);

    void runTaskLaterAsynchronously(Plugin plugin, Runnable task, long delay);

    void runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period);
}
