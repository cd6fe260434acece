/*
 * Wraps the entity destroy packet so callers can read or set, as one int array, the IDs of the
 * entities the client should remove.
 */
package de.ralvenor.npc.packet;

import com.comphenix.protocol.PacketType;

import de.ralvenor.floating.util.AbstractPacket;

public class WrapperPlayServerEntityDestroy extends AbstractPacket {
	public WrapperPlayServerEntityDestroy() {
		super(PacketType.Play.Server.ENTITY_DESTROY);
		getHandle().getModifier().writeDefaults();
	}

	public int[] getEntityIDs() {
		return getHandle().getIntegerArrays().read(0);
	}

	public void setEntityIds(int[] value) {
		getHandle().getIntegerArrays().write(0, value);
	}
}
