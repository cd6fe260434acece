// Stand-in for the host: marks a class whose @EventHandler methods receive events.
package org.bukkit.event;

public interface Listener {
}
