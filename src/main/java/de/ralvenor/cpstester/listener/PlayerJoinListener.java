/*
 * Loads the player's language on an allowed login when the language system is on. On join it sends
 * a setup notice or an update notice, each only to players holding the matching permission. Both
 * handlers read state from the shared CPSTester instance: its config flags, its NPC and its
 * checked plugin version.
 */
package de.ralvenor.cpstester.listener;

import de.ralvenor.cpstester.CPSTester;
import de.ralvenor.language.LanguageManager;
import de.ralvenor.updatechecker.data.CheckUpdateResult;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;

public class PlayerJoinListener implements Listener {

    private CPSTester cpsTester;

    public PlayerJoinListener(CPSTester cpsTester) {
        this.cpsTester = cpsTester;
    }

    /**
     * Loads the player's language at login, before PlayerJoinEvent fires, so the join messages
     * below can be resolved in it. A refused login is left alone, as no quit unloads it.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void onLogin(PlayerLoginEvent e){

        Player player = e.getPlayer();

        if(e.getResult() == PlayerLoginEvent.Result.ALLOWED && this.cpsTester.getCpsTesterConfig().isLanguageSystemEnabled()){

            LanguageManager.getInstance().getLanguageAPI().loadLanguage(player.getUniqueId());
        }
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e){
        
        final Player player = e.getPlayer();

        // A null NPC is read as an unfinished setup, so players with the main command permission
        // are told to run it.
        if(player.hasPermission("cpstester.commands.main") && this.cpsTester.getNpc() == null){

            player.sendMessage(LanguageManager.getInstance().getLanguageAPI().getMessage(player, "setup-notificiation"));
        }

        // The null check comes first so getResult is never called on a missing version; the notice
        // needs an OLD result and notifications enabled.
        if(player.hasPermission("cpstester.update-notification") && this.cpsTester.getPluginVersion() != null
                && this.cpsTester.getPluginVersion().getResult() == CheckUpdateResult.OLD && this.cpsTester.getCpsTesterConfig().isUpdateCheckNotification()){

            // The available version fills the {0} slot of the update-notificiation text.
            player.sendMessage(LanguageManager.getInstance().getLanguageAPI().getMessage(player, "update-notificiation",
                    this.cpsTester.getPluginVersion().getVersion()));
        }
    }
}
