/*
 * Wraps the scoreboard team packet with typed accessors that work on its fields by index. Strings
 * 0 to 4 are name, display name, prefix, suffix and name tag visibility, ints 0 to 2 are color,
 * mode and pack option data, and the player names sit in the first Collection field. Each getter
 * reads the same index its setter writes, so a value set on a packet can be read back. The
 * constructor writes no defaults, unlike the other wrappers, so every field keeps the value the
 * new packet starts with until a setter changes it.
 */
package de.ralvenor.npc.packet;

import com.comphenix.protocol.PacketType;

import de.ralvenor.floating.util.AbstractPacket;

import java.util.Collection;
import java.util.List;

public class WrapperPlayServerScoreboardTeam extends AbstractPacket {
	public WrapperPlayServerScoreboardTeam() {
		super(PacketType.Play.Server.SCOREBOARD_TEAM);
	}

	public String getName() {
		return getHandle().getStrings().read(0);
	}

	public void setName(String value) {
		getHandle().getStrings().write(0, value);
	}

	public String getDisplayName() {
		return getHandle().getStrings().read(1);
	}

	public void setDisplayName(String value) {
		getHandle().getStrings().write(1, value);
	}

	public String getPrefix() {
		return getHandle().getStrings().read(2);
	}

	public void setPrefix(String value) {
		getHandle().getStrings().write(2, value);
	}

	public String getSuffix() {
		return getHandle().getStrings().read(3);
	}

	public void setSuffix(String value) {
		getHandle().getStrings().write(3, value);
	}

	public String getNameTagVisibility() {
		return getHandle().getStrings().read(4);
	}

	public void setNameTagVisibility(String value) {
		getHandle().getStrings().write(4, value);
	}

	public int getColor() {
		return getHandle().getIntegers().read(0);
	}

	public void setColor(int value) {
		getHandle().getIntegers().write(0, value);
	}

	public List<String> getPlayers() {
		return (List<String>) getHandle().getSpecificModifier(Collection.class).read(0);
	}

	public void setPlayers(List<String> value) {
		getHandle().getSpecificModifier(Collection.class).write(0, value);
	}

	public int getMode() {
		return getHandle().getIntegers().read(1);
	}

	public void setMode(int value) {
		getHandle().getIntegers().write(1, value);
	}

	public int getPackOptionData() {
		return getHandle().getIntegers().read(2);
	}

	public void setPackOptionData(int value) {
		getHandle().getIntegers().write(2, value);
	}
}
