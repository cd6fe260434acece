// Stand-in for the host: removes entities from the client.
package net.minecraft.server.v1_8_R3;

import java.util.Arrays;

public class PacketPlayOutEntityDestroy implements Packet {

    private final int[] entityIds;

    public PacketPlayOutEntityDestroy(int... entityIds) {
        this.entityIds = entityIds.clone();
    }

    @Override
    public String toString() {
        return "ENTITY_DESTROY ids=" + Arrays.toString(entityIds);
    }
}
