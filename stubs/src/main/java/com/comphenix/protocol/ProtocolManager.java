// Stand-in for ProtocolLib: sends packets to players, and hands packets from players to the listeners.
package com.comphenix.protocol;

import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;

import java.lang.reflect.InvocationTargetException;

import org.bukkit.entity.Player;

public interface ProtocolManager {

    void sendServerPacket(Player receiver, PacketContainer packet) throws InvocationTargetException;

    void recieveClientPacket(Player sender, PacketContainer packet) throws IllegalAccessException, InvocationTargetException;

    void addPacketListener(PacketAdapter listener);
}
