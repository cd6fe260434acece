// Stand-in for the host: an inventory window; the server closes it once a(player) says it can no longer be used.
package net.minecraft.server.v1_8_R3;

import org.bukkit.inventory.InventoryView;

public abstract class Container {

    public int windowId;

    public abstract InventoryView getBukkitView();

    public abstract boolean a(EntityHuman entityHuman);

    /**
     * A real client is sent the slots here; the stand-in's needs nothing.
     */
    public void addSlotListener(ICrafting listener) {
    }
}
