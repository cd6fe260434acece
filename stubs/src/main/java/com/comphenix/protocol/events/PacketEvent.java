// Stand-in for ProtocolLib: a packet from a player, handed to the listeners.
package com.comphenix.protocol.events;

import org.bukkit.entity.Player;

public class PacketEvent {

    private final PacketContainer packet;
    private final Player player;

    public PacketEvent(PacketContainer packet, Player player) {
        this.packet = packet;
        this.player = player;
    }

    public PacketContainer getPacket() {
        return packet;
    }

    public Player getPlayer() {
        return player;
    }

    /**
     * The stand-in server does nothing with a client packet after its listeners, so nothing is left to skip.
     */
    public void setCancelled(boolean cancelled) {
    }
}
