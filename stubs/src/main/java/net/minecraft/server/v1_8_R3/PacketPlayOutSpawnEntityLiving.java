// Stand-in for the host: spawns a living entity at its place.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutSpawnEntityLiving implements Packet {

    private final String line;

    public PacketPlayOutSpawnEntityLiving(Entity entity) {
        this.line = "SPAWN_ENTITY_LIVING id=" + entity.getId() + " " + entity.getClass().getSimpleName() + " at " + entity.locX + " " + entity.locY + " " + entity.locZ;
    }

    @Override
    public String toString() {
        return line;
    }
}
