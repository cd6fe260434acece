/*
 * Builds the packet that spawns a player-shaped entity on the client, with entity ID, profile
 * UUID, position, held item and a data watcher holding its metadata. The int fields are shared by
 * index: 0 is the ID, 1 to 3 the position and 4 the held item. Defaults are written first, so any
 * field left unset still holds a valid value.
 */
package de.ralvenor.npc.packet;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.wrappers.WrappedDataWatcher;

import de.ralvenor.floating.util.AbstractPacket;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;

public class WrapperPlayServerNamedEntitySpawn extends AbstractPacket {
	public WrapperPlayServerNamedEntitySpawn() {
		super(PacketType.Play.Server.NAMED_ENTITY_SPAWN);
		getHandle().getModifier().writeDefaults();
	}

	public int getEntityID() {
		return getHandle().getIntegers().read(0);
	}

	public void setEntityID(int value) {
		getHandle().getIntegers().write(0, value);
	}

	public Entity getEntity(World world) {
		return getHandle().getEntityModifier(world).read(0);
	}

	public UUID getPlayerUUID() {
		return getHandle().getSpecificModifier(UUID.class).read(0);
	}

	public void setPlayerUUID(UUID value) {
		getHandle().getSpecificModifier(UUID.class).write(0, value);
	}

	/**
	 * Coordinates are stored as fixed point in 1/32 of a block, rounded down: x = 10.5 gives 336
	 * and x = -0.1 gives -4. Angles map 360 degrees onto 256 steps, so yaw 90 gives 64, while yaw
	 * 270 gives 192, which the byte cast stores as -64.
	 */
	public void setLocation(Location location) {
		getHandle().getIntegers().write(1, (int) Math.floor(location.getX() * 32.0D));
		getHandle().getIntegers().write(2, (int) Math.floor(location.getY() * 32.0D));
		getHandle().getIntegers().write(3, (int) Math.floor(location.getZ() * 32.0D));
		getHandle().getBytes().write(0, (byte) (location.getYaw() * 256.0F / 360.0F));
		getHandle().getBytes().write(1, (byte) (location.getPitch() * 256.0F / 360.0F));
	}

	public int getCurrentItem() {
		return getHandle().getIntegers().read(4);
	}

	public void setCurrentItem(int value) {
		getHandle().getIntegers().write(4, value);
	}

	public WrappedDataWatcher getMetadata() {
		return getHandle().getDataWatcherModifier().read(0);
	}

	public void setMetadata(WrappedDataWatcher value) {
		getHandle().getDataWatcherModifier().write(0, value);
	}
}
