// Stand-in for the host: what an inventory belongs to; the plugin's inventories belong to nothing.
package org.bukkit.inventory;

public interface InventoryHolder {
}
