// Stand-in for the host: listeners run in this order, NORMAL before HIGH before MONITOR.
package org.bukkit.event;

public enum EventPriority {

    NORMAL, HIGH, MONITOR
}
