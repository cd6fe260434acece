// Stand-in for the host: a player is teleported, before the location changes.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

public class PlayerTeleportEvent extends PlayerMoveEvent {

    private static final HandlerList handlers = new HandlerList();

    public PlayerTeleportEvent(Player player, Location from, Location to) {
        super(player, from, to);
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
