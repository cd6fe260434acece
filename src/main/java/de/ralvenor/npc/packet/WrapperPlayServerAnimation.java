package de.ralvenor.npc.packet;

import com.comphenix.protocol.PacketType;

import de.ralvenor.floating.util.AbstractPacket;

import org.bukkit.World;
import org.bukkit.entity.Entity;

/**
 * Handles sending the animation packet on the player's screen.
 */
public class WrapperPlayServerAnimation extends AbstractPacket {

	/**
	 * Initializes the wrapper.
	 */
	public WrapperPlayServerAnimation() {
		super(PacketType.Play.Server.ANIMATION);
		// Gives every packet field a default value, so fields no setter writes still hold one when
		// the packet is sent.
		getHandle().getModifier().writeDefaults();
	}

	/**
	 * Gets the NPC unique entity ID.
	 * 
	 * @return The entity ID.
	 */
	public int getEntityID() {
		return getHandle().getIntegers().read(0);
	}

	/**
	 * Sets the NPC unique entity ID.
	 * 
	 * @param value The NPC's entity ID.
	 */
	public void setEntityID(int value) {
		getHandle().getIntegers().write(0, value);
	}

	/**
	 * Retrieves the linked entity instance.
	 * 
	 * @param world The world that the entity exists in.
	 * @return The linked entity.
	 */
	public Entity getEntity(World world) {
		return getHandle().getEntityModifier(world).read(0);
	}

	/**
	 * Retrieves the ID of the animation to be run.
	 * 
	 * @return The animation ID.
	 */
	public int getAnimationId() {
		// Integer index 1 holds the animation ID, while index 0 holds the entity ID.
		return getHandle().getIntegers().read(1);
	}

	/**
	 * Sets the animation ID to be displayed on the player.
	 * 
	 * @param animationId The animation ID to display.
	 */
	public void setAnimationId(int animationId) {
		getHandle().getIntegers().write(1, animationId);
	}
}
