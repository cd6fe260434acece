// Stand-in for the host: an entity; all entities take their ids from one counter.
package net.minecraft.server.v1_8_R3;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class Entity {

    private static final AtomicInteger ENTITY_COUNT = new AtomicInteger();

    private final int id = ENTITY_COUNT.incrementAndGet();
    public World world;
    public double locX, locY, locZ;

    public Entity(World world) {
        this.world = world;
    }

    public int getId() {
        return id;
    }

    public abstract org.bukkit.entity.Entity getBukkitEntity();
}
