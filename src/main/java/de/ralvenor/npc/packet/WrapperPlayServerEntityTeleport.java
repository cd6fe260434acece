package de.ralvenor.npc.packet;

import com.comphenix.protocol.PacketType;

import de.ralvenor.floating.util.AbstractPacket;

import org.bukkit.Location;

/**
 * Teleport packet: moves the entity whose ID is at integer index 0 to a place and direction.
 */
public class WrapperPlayServerEntityTeleport extends AbstractPacket {
	public WrapperPlayServerEntityTeleport() {
		super(PacketType.Play.Server.ENTITY_TELEPORT);
		getHandle().getModifier().writeDefaults();
	}

	public void setEntityID(int value) {
		getHandle().getIntegers().write(0, value);
	}

	/**
	 * Same encoding as the spawn packet: 1/32 block units at integer indices 1 to 3, yaw and pitch in
	 * 256 steps per turn at byte indices 0 and 1.
	 */
	public void setLocation(Location location) {
		getHandle().getIntegers().write(1, (int) Math.floor(location.getX() * 32.0D));
		getHandle().getIntegers().write(2, (int) Math.floor(location.getY() * 32.0D));
		getHandle().getIntegers().write(3, (int) Math.floor(location.getZ() * 32.0D));
		getHandle().getBytes().write(0, (byte) (location.getYaw() * 256.0F / 360.0F));
		getHandle().getBytes().write(1, (byte) (location.getPitch() * 256.0F / 360.0F));
	}
}
