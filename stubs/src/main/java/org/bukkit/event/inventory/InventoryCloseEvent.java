// Stand-in for the host: a player's inventory window closes.
package org.bukkit.event.inventory;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.Inventory;

/**
 * There is no player or view here, unlike Bukkit's event, which tells which player closed the
 * window.
 */
public class InventoryCloseEvent extends Event {

    private static final HandlerList handlers = new HandlerList();

    private final Inventory inventory;

    public InventoryCloseEvent(Inventory inventory) {
        this.inventory = inventory;
    }

    public Inventory getInventory() {
        return inventory;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
