/*
 * When a player's language changes, asks the NPC to refresh the text it shows that player, and
 * does nothing while no NPC exists.
 */
package de.ralvenor.cpstester.listener;

import de.ralvenor.cpstester.CPSTester;
import de.ralvenor.language.api.events.PlayerLanguageUpdateEvent;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PlayerLanguageUpdateListener implements Listener {

    private CPSTester cpsTester;

    public PlayerLanguageUpdateListener(CPSTester cpsTester) {
        this.cpsTester = cpsTester;
    }

    @EventHandler
    public void onUpdate(PlayerLanguageUpdateEvent e){

        Player player = e.getPlayer();

        // the NPC does not exist until the setup has been finished
        if(this.cpsTester.getNpc() == null){
            return;
        }

        // Gets the NPC again after the null check; the player is passed so the refresh is made for
        // that player.
        this.cpsTester.getNpc().updateDisplayedText(player);
    }
}
