// Stand-in for the host: the NMS side of a world.
package net.minecraft.server.v1_8_R3;

import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;

public class World {

    private final CraftWorld world;

    public World(CraftWorld world) {
        this.world = world;
    }

    public CraftWorld getWorld() {
        return world;
    }
}
