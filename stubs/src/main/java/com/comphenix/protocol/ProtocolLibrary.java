// Stand-in for ProtocolLib: its protocol manager; the server makes a new one, without listeners, when it starts.
package com.comphenix.protocol;

import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

public final class ProtocolLibrary {

    private static ProtocolManager protocolManager;

    private ProtocolLibrary() {
    }

    /**
     * Null until reset() has run; ProtocolLib itself sets its manager when it loads.
     */
    public static ProtocolManager getProtocolManager() {
        return protocolManager;
    }

    public static void reset() {
        protocolManager = new Manager();
    }

    private static final class Manager implements ProtocolManager {

        private final List<PacketAdapter> listeners = new CopyOnWriteArrayList<>();

        @Override
        public void sendServerPacket(Player receiver, PacketContainer packet) {
            ((CraftPlayer) receiver).receive(packet);
        }

        @Override
        public void recieveClientPacket(Player sender, PacketContainer packet) {
            PacketEvent event = new PacketEvent(packet, sender);
            for (PacketAdapter listener : listeners) {
                if (listener.getReceivingTypes().contains(packet.getType())) {
                    listener.onPacketReceiving(event);
                }
            }
        }

        @Override
        public void addPacketListener(PacketAdapter listener) {
            listeners.add(listener);
        }
    }
}
