package de.ralvenor.npc.packet;

import com.comphenix.protocol.PacketType;

import de.ralvenor.floating.util.AbstractPacket;

/**
 * Head rotation packet: turns the head of the entity whose ID is at integer index 0.
 */
public class WrapperPlayServerEntityHeadRotation extends AbstractPacket {
	public WrapperPlayServerEntityHeadRotation() {
		super(PacketType.Play.Server.ENTITY_HEAD_ROTATION);
		getHandle().getModifier().writeDefaults();
	}

	public void setEntityID(int value) {
		getHandle().getIntegers().write(0, value);
	}

	/**
	 * The yaw goes to byte index 0 in 256 steps per turn, so 90 becomes 64.
	 */
	public void setHeadYaw(float value) {
		getHandle().getBytes().write(0, (byte) (value * 256.0F / 360.0F));
	}
}
