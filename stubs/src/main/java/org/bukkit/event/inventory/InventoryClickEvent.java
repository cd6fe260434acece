// Stand-in for the host: a click on a slot of the open inventory window; the host moves no items.
package org.bukkit.event.inventory;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event implements Cancellable {

    private static final HandlerList handlers = new HandlerList();

    private final Inventory inventory, clickedInventory;
    private final int slot;
    private final ItemStack currentItem;
    private final ClickType click;
    private boolean cancelled;

    public InventoryClickEvent(Inventory inventory, Inventory clickedInventory, int slot, ItemStack currentItem, ClickType click) {
        this.inventory = inventory;
        this.clickedInventory = clickedInventory;
        this.slot = slot;
        this.currentItem = currentItem;
        this.click = click;
    }

    /**
     * The top inventory of the window.
     */
    public Inventory getInventory() {
        return inventory;
    }

    public Inventory getClickedInventory() {
        return clickedInventory;
    }

    public int getSlot() {
        return slot;
    }

    /**
     * Returns the item given to the constructor; Bukkit instead reads the clicked slot from the
     * view.
     */
    public ItemStack getCurrentItem() {
        return currentItem;
    }

    public ClickType getClick() {
        return click;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
