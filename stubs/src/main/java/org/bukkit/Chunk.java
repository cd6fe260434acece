// Stand-in for the host: the 16 x 16 column a location lies in; the stand-in world is always loaded.
package org.bukkit;

public final class Chunk {

    private final World world;
    private final int x, z;

    public Chunk(World world, int x, int z) {
        this.world = world;
        this.x = x;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public int getX() {
        return x;
    }

    public int getZ() {
        return z;
    }

    public void load() {
    }
}
