/*
 * Wraps the player info packet, which pairs one action with a list of PlayerInfoData entries. The
 * action tells the client what to do with every entry, for example add it to or remove it from its
 * player list, and defaults are written in the constructor.
 */
package de.ralvenor.npc.packet;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.wrappers.EnumWrappers;
import com.comphenix.protocol.wrappers.PlayerInfoData;

import de.ralvenor.floating.util.AbstractPacket;

import java.util.List;

public class WrapperPlayServerPlayerInfo extends AbstractPacket {
	public WrapperPlayServerPlayerInfo() {
		super(PacketType.Play.Server.PLAYER_INFO);
		getHandle().getModifier().writeDefaults();
	}

	public EnumWrappers.PlayerInfoAction getAction() {
		return getHandle().getPlayerInfoAction().read(0);
	}

	public void setAction(EnumWrappers.PlayerInfoAction value) {
		getHandle().getPlayerInfoAction().write(0, value);
	}

	public List<PlayerInfoData> getData() {
		return getHandle().getPlayerInfoDataLists().read(0);
	}

	public void setData(List<PlayerInfoData> value) {
		getHandle().getPlayerInfoDataLists().write(0, value);
	}
}
