/*
 * Shows a fake player entity purely through packets, tracking for each player whether it has been
 * spawned for them, and keeps a floating text above its head that only those players see. The
 * visibility methods spawn or despawn it per player, depending on the handler's canSee and a
 * 50-block square range in the same world. Spawning sends a player-info entry carrying the skin
 * from the handler, then the spawn, position, head and metadata packets, and removes the info
 * entry 15 ticks later. Other methods turn its head toward one viewer, move it, mirror a viewer's
 * sneaking, and play animations or a damage status.
 */
package de.ralvenor.npc;

import com.comphenix.protocol.wrappers.EnumWrappers;
import com.comphenix.protocol.wrappers.PlayerInfoData;
import com.comphenix.protocol.wrappers.WrappedChatComponent;
import com.comphenix.protocol.wrappers.WrappedDataWatcher;
import com.comphenix.protocol.wrappers.WrappedGameProfile;

import de.ralvenor.floating.FloatingManager;
import de.ralvenor.floating.floating.Floating;
import de.ralvenor.floating.handler.FloatingTextHandler;
import de.ralvenor.floating.util.PlayerUtils;
import de.ralvenor.npc.handler.NPCClickHandler;
import de.ralvenor.npc.handler.NPCHandler;
import de.ralvenor.npc.packet.WrapperPlayServerAnimation;
import de.ralvenor.npc.packet.WrapperPlayServerEntityDestroy;
import de.ralvenor.npc.packet.WrapperPlayServerEntityHeadRotation;
import de.ralvenor.npc.packet.WrapperPlayServerEntityMetadata;
import de.ralvenor.npc.packet.WrapperPlayServerEntityStatus;
import de.ralvenor.npc.packet.WrapperPlayServerEntityTeleport;
import de.ralvenor.npc.packet.WrapperPlayServerNamedEntitySpawn;
import de.ralvenor.npc.packet.WrapperPlayServerPlayerInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Getter;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class NPC {
	
	private NPCManager npcManager;
	
	@Getter
	private Location location;
	
	/**
	 * Identifies the entity in every packet; remove also uses it as the key in the manager's map.
	 */
	private int entityId;
	
	@Getter
	private NPCHandler handler;
	
	@Getter
	private NPCClickHandler clickHandler;
	
	/**
	 * UUIDs of players who were sent the spawn; spawn and despawn keep it matching what each
	 * client shows.
	 */
	@Getter
	private List<UUID> loadedPlayers;
	
	/**
	 * Random high bits from the manager's shared random, with the low bits always zero.
	 */
	@Getter
	private UUID playerUUID;
	
	/**
	 * Built once from the constructor's location and reused for every spawn; updateView does not
	 * change them.
	 */
	private WrapperPlayServerNamedEntitySpawn entitySpawnPacket;
	private WrapperPlayServerEntityDestroy entityDestroyPacket;
	private WrapperPlayServerEntityMetadata entityMetadataPacket;
	private WrapperPlayServerEntityTeleport entityTeleportPacket;
	private WrapperPlayServerEntityHeadRotation entityHeadRotationPacket;
	private WrapperPlayServerPlayerInfo removePlayerInfoPacket;
	
	private Floating<FloatingTextHandler> floatingText;
	
	public NPC(NPCManager manager, Location location, int entityId, NPCHandler handler, NPCClickHandler clickHandler) {
		this.npcManager = manager;
		this.location = location;
		this.entityId = entityId;
		this.handler = handler;
		this.clickHandler = clickHandler;
		this.loadedPlayers = new ArrayList<>();
		this.playerUUID = new UUID(NPCManager.getSingleton().getRandom().nextLong(), 0);
		
		this.entitySpawnPacket = new WrapperPlayServerNamedEntitySpawn();
		this.entitySpawnPacket.setEntityID(this.entityId);
		this.entitySpawnPacket.setPlayerUUID(this.playerUUID);
		this.entitySpawnPacket.setLocation(location);
		this.entitySpawnPacket.setMetadata(new WrappedDataWatcher());
		
		this.entityDestroyPacket = new WrapperPlayServerEntityDestroy();
		this.entityDestroyPacket.setEntityIds(new int[]{this.entityId});
		
		this.entityMetadataPacket = new WrapperPlayServerEntityMetadata();
		this.entityMetadataPacket.setEntityID(this.entityId);
		
		WrappedDataWatcher dataWatcher = new WrappedDataWatcher();
		dataWatcher.setObject(10, (byte) 127);
		this.entityMetadataPacket.setMetadata(dataWatcher.getWatchableObjects());
		
		this.entityTeleportPacket = new WrapperPlayServerEntityTeleport();
		this.entityTeleportPacket.setEntityID(this.entityId);
		this.entityTeleportPacket.setLocation(location);
		
		this.entityHeadRotationPacket = new WrapperPlayServerEntityHeadRotation();
		this.entityHeadRotationPacket.setEntityID(this.entityId);
		this.entityHeadRotationPacket.setHeadYaw(location.getYaw());
		
		this.removePlayerInfoPacket = new WrapperPlayServerPlayerInfo();
		removePlayerInfoPacket.setAction(EnumWrappers.PlayerInfoAction.REMOVE_PLAYER);
		// Uses the same UUID as the profile in spawn, so the delayed removal drops that same
		// entry.
		removePlayerInfoPacket.setData(Collections.singletonList(new PlayerInfoData(new WrappedGameProfile(this.playerUUID, ""), 0, EnumWrappers.NativeGameMode.NOT_SET, WrappedChatComponent.fromText(""))));
		
		// The text sits 0.2 above eye height, which is 1.62 over the stored location, and canSee
		// limits it to players this NPC is loaded for.
		this.floatingText = FloatingManager.getSingleton().spawnFloatingText(getEyeLocation().clone().add(0, 0.2, 0), new FloatingTextHandler() {
			@Override
			public String[] getDisplayedText(Player player) {
				return handler.getDisplayedLines(player);
			}
			
			@Override
			public boolean canSee(Player player) {
				return NPC.this.isLoaded(player);
			}
		});
	}
	
	/**
	 * spawn skips players who are already loaded and despawn skips those who are not, so repeated
	 * calls send entity packets only when a player's state changes.
	 */
	public void updateVisibility(Player player, Location location) {
		if(handler.canSee(player) && isInRange(location)) {
			spawn(player);
			floatingText.update();
			return;
		}
		despawn(player);
	}
	
	public void updateVisibility(Player player) {
		updateVisibility(player, player.getLocation());
	}
	
	public void updateVisibility() {
		Bukkit.getOnlinePlayers().forEach(this::updateVisibility);
	}
	
	/**
	 * Unlike updateVisibility, an already loaded player gets only a text refresh, while a new
	 * spawn refreshes the text inside spawn.
	 */
	public void updateDisplayedText(Player player) {
		if(handler.canSee(player) && isInRange(player.getLocation())) {
			if(!isLoaded(player)) {
				spawn(player);
				return;
			}
			floatingText.update();
			return;
		}
		despawn(player);
	}
	
	public void updateDisplayedText() {
		Bukkit.getOnlinePlayers().forEach(this::updateDisplayedText);
	}
	
	/**
	 * Despawning first makes the spawn that follows resend the player info, and with it the
	 * handler's current skin.
	 */
	public void updateDisplayedSkin(Player player) {
		despawn(player);
		if(handler.canSee(player) && isInRange(player.getLocation())) {
			spawn(player);
			return;
		}
	}
	
	public void updateDisplayedSkin() {
		Bukkit.getOnlinePlayers().forEach(this::updateDisplayedSkin);
	}
	
	/**
	 * The destroy packet goes to every online player, whether or not they were loaded.
	 */
	public void remove() {
		npcManager.getNpcMap().remove(entityId);
		Bukkit.getOnlinePlayers().forEach(player -> entityDestroyPacket.sendPacket(player));
		floatingText.remove();
	}
	
	/**
	 * Packets go only to this player, so each viewer can see the NPC face them.
	 */
	public void updatePlayerView(Player player) {
		if(!handler.lookAtPlayer(player)) return;
		
		Location playerLoc = player.getEyeLocation();
		Location npcLoc = getEyeLocation();
		
		// Yaw is acos(dx/horizontal distance), 0..180 degrees; when dz < 0 it is mirrored to 360
		// minus that, then 90 is subtracted. E.g. a viewer straight along +z (dx 0, dz 1) gives
		// 90-90 = 0, and one along -x gives 180-90 = 90.
		double xDiff = playerLoc.getX() - npcLoc.getX();
		double yDiff = playerLoc.getY() - npcLoc.getY();
		double zDiff = playerLoc.getZ() - npcLoc.getZ();
		
		double distanceXZ = Math.sqrt(xDiff * xDiff + zDiff * zDiff);
		double distance = Math.sqrt(distanceXZ * distanceXZ + yDiff * yDiff);
		
		double newYaw = Math.acos(xDiff / distanceXZ) * 180 / Math.PI;
		// Pitch is acos(dy/distance) minus 90, so a viewer directly above (dy equal to distance)
		// gives -90.
		double newPitch = Math.acos(yDiff / distance) * 180 / Math.PI - 90;
		if(zDiff < 0.0)
			newYaw = newYaw + Math.abs(180 - newYaw) * 2;
		newYaw = newYaw - 90;			
		float yaw = (float) newYaw;
		float pitch = (float) newPitch;
		
		// Only the clone carries the new angles, so the stored location and other viewers stay
		// unaffected.
		Location location = this.location.clone();
		location.setYaw(yaw);
		location.setPitch(pitch);
		
		WrapperPlayServerEntityTeleport entityTeleport = new WrapperPlayServerEntityTeleport();
		entityTeleport.setEntityID(entityId);
		entityTeleport.setLocation(location);
		
		WrapperPlayServerEntityHeadRotation entityHeadRotation = new WrapperPlayServerEntityHeadRotation();
		entityHeadRotation.setEntityID(entityId);
		entityHeadRotation.setHeadYaw(yaw);
		
		entityTeleport.sendPacket(player);
		entityHeadRotation.sendPacket(player);
	}
	
	/**
	 * Stores the new location, which later range checks and head turning start from.
	 */
	public void updateView(Location location) {
		WrapperPlayServerEntityTeleport entityTeleport = new WrapperPlayServerEntityTeleport();
		entityTeleport.setEntityID(entityId);
		entityTeleport.setLocation(location);

		WrapperPlayServerEntityHeadRotation entityHeadRotation = new WrapperPlayServerEntityHeadRotation();
		entityHeadRotation.setEntityID(entityId);
		entityHeadRotation.setHeadYaw(location.getYaw());
		
		PlayerUtils.sendPacket(entityTeleport, entityHeadRotation);
		this.location = location;
	}
	
	/**
	 * Sent only to the given player, with the byte at index 0 chosen by whether that player is
	 * sneaking and index 10 set as at construction.
	 */
	public void updateSneaking(Player player) {
		if(!handler.sneakToPlayer(player)) return;
		
		WrapperPlayServerEntityMetadata entityMetadata = new WrapperPlayServerEntityMetadata();
		entityMetadata.setEntityID(entityId);
		
		WrappedDataWatcher dataWatcher = new WrappedDataWatcher();
		dataWatcher.setObject(0, (byte) (player.isSneaking() ? 0 : 2));
		dataWatcher.setObject(10, (byte) 127);
		
		entityMetadata.setMetadata(dataWatcher.getWatchableObjects());
		
		entityMetadata.sendPacket(player);
	}
	
	/**
	 * Square rather than circular range: offsets of 50 in x and 50 in z (about 70.7 blocks) still
	 * count, height is ignored, and worlds are compared by name, ignoring case.
	 */
	public boolean isInRange(Location location) {
		if(!location.getWorld().getName().equalsIgnoreCase(this.location.getWorld().getName())) {
			return false;
		}

		double xDiff = Math.abs(location.getX() - this.location.getX());
		double zDiff = Math.abs(location.getZ() - this.location.getZ());
			
		return xDiff <= 50 && zDiff <= 50;
	}
	
	/**
	 * Linear lookup in the list of loaded players.
	 */
	public boolean isLoaded(Player player) {
		return loadedPlayers.contains(player.getUniqueId());
	}
	
	public void setAnimation(NPCAnimation npcAnimation) {
		WrapperPlayServerAnimation serverAnimation = new WrapperPlayServerAnimation();
		serverAnimation.setEntityID(entityId);
		serverAnimation.setAnimationId(npcAnimation.getId());
		PlayerUtils.sendPacket(serverAnimation);
	}
	
	/**
	 * Sends status byte 2 to the given player only.
	 */
	public void damage(Player player) {
		final WrapperPlayServerEntityStatus entityStatus = new WrapperPlayServerEntityStatus();
		entityStatus.setEntityID(entityId);
		entityStatus.setEntityStatus((byte) 2);
		entityStatus.sendPacket(player);
	}
	
	private Location getEyeLocation() {
		return location.clone().add(0, 1.62, 0);
	}
	
	/**
	 * The player is marked as loaded before anything is sent, so floatingText.update already sees
	 * them and shows the text in the same call.
	 */
	private void spawn(Player player) {
		if(isLoaded(player)) return;
		
		loadedPlayers.add(player.getUniqueId());
		
		WrapperPlayServerPlayerInfo playerInfo = new WrapperPlayServerPlayerInfo();
		playerInfo.setAction(EnumWrappers.PlayerInfoAction.ADD_PLAYER);
		
		WrappedGameProfile profile = new WrappedGameProfile(playerUUID, "invisible_npc");
		// The handler supplies skin properties per viewer, so different players can see different
		// skins.
		profile.getProperties().putAll(handler.getDisplayedSkin(player).getProperties());
		
		playerInfo.setData(Collections.singletonList(new PlayerInfoData(profile, 1337, EnumWrappers.NativeGameMode.NOT_SET, WrappedChatComponent.fromText(""))));
		
		playerInfo.sendPacket(player);
		
		entitySpawnPacket.sendPacket(player);
		entityTeleportPacket.sendPacket(player);
		entityHeadRotationPacket.sendPacket(player);
		entityMetadataPacket.sendPacket(player);
		
		floatingText.update();
		
		// After 15 ticks an async task sends the removal of the info entry; the spawned entity
		// stays.
		Bukkit.getScheduler().runTaskLaterAsynchronously(NPCManager.getSingleton().getPlugin(), () -> {
			removePlayerInfoPacket.sendPacket(player);
		}, 15);
	}
	
	/**
	 * Unmarking before the text update lets the text hide together with the entity.
	 */
	private void despawn(Player player) {
		if(!isLoaded(player)) return;
		
		loadedPlayers.remove(player.getUniqueId());
		entityDestroyPacket.sendPacket(player);
		floatingText.update();
	}
	
	/**
	 * Each constant's id is what setAnimation sends as the animation id.
	 */
	@AllArgsConstructor
	public enum NPCAnimation {

		SWING_MAIN_HAND(0),
		TAKE_DAMAGE(1),
		LEAVE_BED(2),
		SWING_OFFHAND(3),
		CRITICAL_EFFECT(4),
		MAGIC_CRITICAL_EFFECT(5),
		CROUCH(104),
		UNCROUCH(105);
		
		@Getter
		private int id;
	}
}
