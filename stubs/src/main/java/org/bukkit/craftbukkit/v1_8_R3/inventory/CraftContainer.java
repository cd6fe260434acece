// Stand-in for the host: the window of an inventory the server opened for a player.
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import net.minecraft.server.v1_8_R3.Container;
import net.minecraft.server.v1_8_R3.EntityHuman;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class CraftContainer extends Container {

    private final InventoryView view;

    public CraftContainer(Inventory inventory) {
        this.view = new InventoryView(inventory);
    }

    @Override
    public InventoryView getBukkitView() {
        return view;
    }

    @Override
    public boolean a(EntityHuman entityHuman) {
        return true;
    }
}
