// Stand-in for the host: a player starts or stops sneaking, before isSneaking() changes.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

public class PlayerToggleSneakEvent extends PlayerEvent {

    private static final HandlerList handlers = new HandlerList();

    public PlayerToggleSneakEvent(Player who) {
        super(who);
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
