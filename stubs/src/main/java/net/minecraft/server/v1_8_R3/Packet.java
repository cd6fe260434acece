// Stand-in for the host: a packet the server sends to a client; its toString is the line the player records.
package net.minecraft.server.v1_8_R3;

public interface Packet {
}
