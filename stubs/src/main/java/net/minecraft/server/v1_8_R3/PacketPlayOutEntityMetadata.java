// Stand-in for the host: an entity's metadata as it is when the packet is made.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutEntityMetadata implements Packet {

    private final String line;

    public PacketPlayOutEntityMetadata(int entityId, DataWatcher dataWatcher, boolean all) {
        this.line = "ENTITY_METADATA id=" + entityId + " " + dataWatcher;
    }

    @Override
    public String toString() {
        return line;
    }
}
