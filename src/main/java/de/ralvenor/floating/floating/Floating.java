/*
 * Base for a display that exists only as packets sent to players near a fixed location.
 * update(player, location) shows it when the handler's canSee passes and the location is in range:
 * the first time it sends spawn packets, and on every call it sends update packets. Once either
 * check fails for a loaded player, it sends despawn packets instead. loadedPlayers records who
 * currently has the spawned entities. Subclasses supply the three packet sets and the entity ids.
 * remove unregisters from the manager.
 */
package de.ralvenor.floating.floating;

import de.ralvenor.floating.FloatingManager;
import de.ralvenor.floating.handler.FloatingClickHandler;
import de.ralvenor.floating.handler.FloatingHandler;
import de.ralvenor.floating.util.PlayerUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.v1_8_R3.Packet;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public abstract class Floating<T extends FloatingHandler> {

    private FloatingManager manager;
    private Location location;
    private T handler;
    private FloatingClickHandler clickHandler;
    /**
     * UUIDs of players sent spawn packets but no despawn packets since; the isLoaded check keeps
     * duplicates out.
     */
    private List<UUID> loadedPlayers;

    public Floating(FloatingManager manager, Location location, T handler, FloatingClickHandler clickHandler) {
        this.manager = manager;
        this.location = location;
        this.handler = handler;
        this.clickHandler = clickHandler;
        this.loadedPlayers = new ArrayList<>();
    }

    /**
     * Range is tested against the given location rather than player.getLocation(), so callers can
     * supply another position.
     */
    public void update(Player player, Location location) {
        if (handler.canSee(player) && isInRange(location)) {
            if (!isLoaded(player)) {
                loadedPlayers.add(player.getUniqueId());
                PlayerUtils.sendPacket(player, getSpawnPackets(player));
            }
            // Also runs right after spawning, so a newly loaded player gets the current text in
            // the same call.
            PlayerUtils.sendPacket(player, getUpdatePackets(player));
        } else if (isLoaded(player)) {
            loadedPlayers.remove(player.getUniqueId());
            PlayerUtils.sendPacket(player, getDespawnPackets(player));
        }
    }
    
    public void update(Player player) {
        update(player, player.getLocation());
    }

    public void update() {
        Bukkit.getOnlinePlayers().forEach(this::update);
    }

    public void remove() {
        manager.getFloatings().remove(this);
        // Despawn goes to every online player whether or not they were loaded; loadedPlayers is
        // left as it is.
        Bukkit.getOnlinePlayers().forEach(player -> PlayerUtils.sendPacket(player, getDespawnPackets(player)));
    }

    /**
     * World names match case-insensitively and Y is ignored. Example: 30 blocks off on X and 50 on
     * Z is in range, while 51 on either axis is not.
     */
    public boolean isInRange(Location location) {
        if (!location.getWorld().getName().equalsIgnoreCase(this.location.getWorld().getName())) {
            return false;
        } else {
            double xDiff = Math.abs(location.getX() - this.location.getX());
            double zDiff = Math.abs(location.getZ() - this.location.getZ());
            return (xDiff <= 50D) && (zDiff <= 50D);
        }
    }

    public boolean isLoaded(Player player) {
        return loadedPlayers.contains(player.getUniqueId());
    }

    abstract Packet[] getSpawnPackets(Player player);

    abstract Packet[] getUpdatePackets(Player player);

    abstract Packet[] getDespawnPackets(Player player);

    public abstract int[] getEntityIds();

    public FloatingManager getManager() {
        return manager;
    }

    public Location getLocation() {
        return location;
    }

    public T getHandler() {
        return handler;
    }

    public FloatingClickHandler getClickHandler() {
        return clickHandler;
    }

    public List<UUID> getLoadedPlayers() {
        return loadedPlayers;
    }

}
