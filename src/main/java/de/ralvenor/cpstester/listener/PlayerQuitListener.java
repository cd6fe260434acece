/*
 * On quit, unloads the player's language when the language system is on, and drops every setup
 * entry held for that player's UUID.
 */
package de.ralvenor.cpstester.listener;

import de.ralvenor.cpstester.CPSTester;
import de.ralvenor.language.LanguageManager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerQuitListener implements Listener {

    private CPSTester cpsTester;

    public PlayerQuitListener(CPSTester cpsTester) {
        this.cpsTester = cpsTester;
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent e){

        Player player = e.getPlayer();

        if(this.cpsTester.getCpsTesterConfig().isLanguageSystemEnabled()){

            LanguageManager.getInstance().getLanguageAPI().unloadLanguage(player.getUniqueId());
        }

        // removeIf clears all entries with a matching UUID, so duplicates go too; a player with no
        // setup entry leaves the list unchanged.
        this.cpsTester.getSetupPlayers().removeIf(setupPlayer -> setupPlayer.getUniqueId().equals(player.getUniqueId()));
    }
}
