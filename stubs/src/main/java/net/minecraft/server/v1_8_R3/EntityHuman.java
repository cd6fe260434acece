// Stand-in for the host: a human entity with its own inventory window and the window open now.
package net.minecraft.server.v1_8_R3;

public abstract class EntityHuman extends Entity {

    public PlayerInventory inventory = new PlayerInventory();
    public Container defaultContainer;
    public Container activeContainer;

    public EntityHuman(World world, Container defaultContainer) {
        super(world);
        this.defaultContainer = defaultContainer;
        this.activeContainer = defaultContainer;
    }
}
