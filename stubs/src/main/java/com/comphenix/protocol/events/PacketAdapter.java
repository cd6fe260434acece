// Stand-in for ProtocolLib: a listener for the client packets of the given types.
package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.plugin.Plugin;

public abstract class PacketAdapter {

    private final Set<PacketType> receivingTypes;

    public PacketAdapter(Plugin plugin, PacketType... types) {
        this.receivingTypes = new HashSet<>(Arrays.asList(types));
    }

    public void onPacketReceiving(PacketEvent event) {
    }

    public Set<PacketType> getReceivingTypes() {
        return receivingTypes;
    }
}
