// Stand-in for the host: the NMS side of a player, with the connection to the client.
package net.minecraft.server.v1_8_R3;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;

public class EntityPlayer extends EntityHuman implements ICrafting {

    private final CraftPlayer bukkitEntity;
    public PlayerConnection playerConnection = new PlayerConnection(this);
    private int containerCounter;

    public EntityPlayer(CraftPlayer bukkitEntity, World world, Container defaultContainer) {
        super(world, defaultContainer);
        this.bukkitEntity = bukkitEntity;
    }

    /**
     * Window ids run from 1 to 100 and start again.
     */
    public int nextContainerCounter() {
        containerCounter = containerCounter % 100 + 1;
        return containerCounter;
    }

    @Override
    public CraftPlayer getBukkitEntity() {
        return bukkitEntity;
    }
}
