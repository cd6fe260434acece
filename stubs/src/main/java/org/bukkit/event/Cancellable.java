// Stand-in for the host: an event whose action the host skips once a listener cancels it.
package org.bukkit.event;

public interface Cancellable {

    boolean isCancelled();

    void setCancelled(boolean cancel);
}
