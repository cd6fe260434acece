// Stand-in for the host: the window a player has open; its top part is the open inventory.
package org.bukkit.inventory;

public class InventoryView {

    private final Inventory topInventory;

    public InventoryView(Inventory topInventory) {
        this.topInventory = topInventory;
    }

    public Inventory getTopInventory() {
        return topInventory;
    }
}
