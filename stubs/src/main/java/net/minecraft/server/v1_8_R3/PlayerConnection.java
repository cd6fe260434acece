// Stand-in for the host: the connection to a player's client; sent packets are recorded by the player.
package net.minecraft.server.v1_8_R3;

public class PlayerConnection {

    private final EntityPlayer player;

    public PlayerConnection(EntityPlayer player) {
        this.player = player;
    }

    public void sendPacket(Packet packet) {
        player.getBukkitEntity().receive(packet);
    }
}
