/*
 * Wraps the entity metadata packet, which holds the entity ID in the first int field and a list of
 * watchable objects with the values to update. The constructor writes defaults into every field,
 * so a new packet only needs the setters it uses before being sent.
 */
package de.ralvenor.npc.packet;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.wrappers.WrappedWatchableObject;

import de.ralvenor.floating.util.AbstractPacket;

import java.util.List;

import org.bukkit.World;
import org.bukkit.entity.Entity;

public class WrapperPlayServerEntityMetadata extends AbstractPacket {
	public WrapperPlayServerEntityMetadata() {
		super(PacketType.Play.Server.ENTITY_METADATA);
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

	public List<WrappedWatchableObject> getMetadata() {
		return getHandle().getWatchableCollectionModifier().read(0);
	}

	public void setMetadata(List<WrappedWatchableObject> value) {
		getHandle().getWatchableCollectionModifier().write(0, value);
	}
}
