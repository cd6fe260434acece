// Stand-in for the host: a player logs in, before joining. The stand-in refuses no login.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

public class PlayerLoginEvent extends PlayerEvent {

    private static final HandlerList handlers = new HandlerList();

    public PlayerLoginEvent(Player who) {
        super(who);
    }

    public Result getResult() {
        return Result.ALLOWED;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }

    public enum Result {
        ALLOWED
    }
}
