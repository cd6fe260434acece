// Stand-in for the host: the one world, "world", and its NMS handle.
package org.bukkit.craftbukkit.v1_8_R3;

import org.bukkit.World;

public class CraftWorld implements World {

    private final String name;
    private final net.minecraft.server.v1_8_R3.World handle;

    public CraftWorld(String name) {
        this.name = name;
        this.handle = new net.minecraft.server.v1_8_R3.World(this);
    }

    @Override
    public String getName() {
        return name;
    }

    public net.minecraft.server.v1_8_R3.World getHandle() {
        return handle;
    }
}
