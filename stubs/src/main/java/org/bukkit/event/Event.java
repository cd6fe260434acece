// Stand-in for the host: something that happened, handed to the listeners registered for its type.
package org.bukkit.event;

public abstract class Event {

    public abstract HandlerList getHandlers();
}
