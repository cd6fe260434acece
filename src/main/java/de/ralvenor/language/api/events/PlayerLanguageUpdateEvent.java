/*
 * Bukkit event for a player whose language has just been set, carrying the new language; listeners
 * find it through the static handler list, which getHandlers also returns.
 */
package de.ralvenor.language.api.events;

import de.ralvenor.language.api.data.Language;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;

/**
 * Called when a player's language is set, with the new language.
 */
public class PlayerLanguageUpdateEvent extends PlayerEvent {

    /**
     * One list shared by every instance, so a listener registered once receives each event.
     */
    private static final HandlerList handlers = new HandlerList();

    private Language language;

    public PlayerLanguageUpdateEvent(Player player, Language language) {
        super(player);
        this.language = language;
    }

    public Language getLanguage() {
        return language;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
