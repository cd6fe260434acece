// Stand-in for the host: an armor stand. Its looks reach the client only in the metadata packets
// the plugin sends, so the setters keep nothing.
package net.minecraft.server.v1_8_R3;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftArmorStand;

public class EntityArmorStand extends Entity {

    private final CraftArmorStand bukkitEntity = new CraftArmorStand(this);

    public EntityArmorStand(World world, double x, double y, double z) {
        super(world);
        this.locX = x;
        this.locY = y;
        this.locZ = z;
    }

    public void setInvisible(boolean invisible) {
    }

    public void setGravity(boolean gravity) {
    }

    public void setCustomNameVisible(boolean visible) {
    }

    public void setCustomName(String name) {
    }

    @Override
    public CraftArmorStand getBukkitEntity() {
        return bukkitEntity;
    }
}
