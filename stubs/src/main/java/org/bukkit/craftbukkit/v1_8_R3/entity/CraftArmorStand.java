// Stand-in for the host: the Bukkit side of an NMS armor stand.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import net.minecraft.server.v1_8_R3.EntityArmorStand;

import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;

public class CraftArmorStand implements ArmorStand {

    private final EntityArmorStand handle;

    public CraftArmorStand(EntityArmorStand handle) {
        this.handle = handle;
    }

    @Override
    public Location getLocation() {
        return new Location(handle.world.getWorld(), handle.locX, handle.locY, handle.locZ);
    }

    /**
     * The stand-in has no hit boxes, so a marker stand is like any other.
     */
    @Override
    public void setMarker(boolean marker) {
    }
}
