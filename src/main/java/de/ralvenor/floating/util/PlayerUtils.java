/*
 * Sends raw server packets straight to one player's connection, or broadcasts AbstractPacket
 * wrappers through ProtocolLib to every online player. A null player or a null or empty array
 * makes either method return silently.
 */
package de.ralvenor.floating.util;

import java.util.Arrays;

import net.minecraft.server.v1_8_R3.Packet;
import net.minecraft.server.v1_8_R3.PlayerConnection;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class PlayerUtils {

    public static void sendPacket(Player player, Packet... packets) {
        if(player == null) {
            return;
        }
        if(packets == null || packets.length == 0) {
            return;
        }
        // The cast requires a CraftBukkit player; packets are written in array order.
        PlayerConnection playerConnection = ((CraftPlayer)player).getHandle().playerConnection;
        Arrays.asList(packets).forEach(playerConnection::sendPacket);
    }

    public static void sendPacket(AbstractPacket... packets) {
        if(packets == null || packets.length == 0) {
            return;
        }
        for(Player all : Bukkit.getOnlinePlayers()) {
            Arrays.asList(packets).forEach(packet -> packet.sendPacket(all));
        }
    }

}
