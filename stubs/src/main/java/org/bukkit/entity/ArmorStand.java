// Stand-in for the host: an armor stand.
package org.bukkit.entity;

public interface ArmorStand extends Entity {

    void setMarker(boolean marker);
}
