/*
 * Builds an entity status packet: setEntityID fills the first int field, setEntityStatus the first
 * byte field, and everything else stays at the defaults written in the constructor.
 */
package de.ralvenor.npc.packet;

import com.comphenix.protocol.PacketType;

import de.ralvenor.floating.util.AbstractPacket;

public class WrapperPlayServerEntityStatus extends AbstractPacket {
	public WrapperPlayServerEntityStatus() {
		super(PacketType.Play.Server.ENTITY_STATUS);
		getHandle().getModifier().writeDefaults();
	}

	public void setEntityID(int value) {
		getHandle().getIntegers().write(0, value);
	}

	public void setEntityStatus(byte value) {
		getHandle().getBytes().write(0, value);
	}
}
