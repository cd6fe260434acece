/*
 * Wraps a ProtocolLib PacketContainer of one type, created in the constructor and filled through
 * getHandle. sendPacket sends it to a player; receivePacket injects it as if that player had sent
 * it. Exceptions from ProtocolLib are rethrown as RuntimeException.
 */
package de.ralvenor.floating.util;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketContainer;

import java.lang.reflect.InvocationTargetException;

import org.bukkit.entity.Player;

public abstract class AbstractPacket {

    private PacketContainer handle;

    public AbstractPacket(PacketType type) {
        if (type == null)
            throw new IllegalArgumentException("Packet type cannot be null");
        handle = new PacketContainer(type);
    }

    public void sendPacket(Player receiver) {
        try {
            ProtocolLibrary.getProtocolManager().sendServerPacket(receiver, handle);
        } catch (InvocationTargetException e) {
            throw new RuntimeException("Cannot send packet", e);
        }
    }

    public void receivePacket(Player sender) {
        try {
            ProtocolLibrary.getProtocolManager().recieveClientPacket(sender, handle);
        } catch (Exception e) {
            throw new RuntimeException("Cannot recieve packet", e);
        }
    }

    public PacketContainer getHandle() {
        return handle;
    }

}
