/*
 * On quit, removes the player's UUID from the loaded set of every floating and NPC, so a later
 * join shows them again from the start instead of treating them as already loaded.
 */
package de.ralvenor.npc.listener;

import de.ralvenor.floating.FloatingManager;
import de.ralvenor.floating.floating.Floating;
import de.ralvenor.npc.NPC;
import de.ralvenor.npc.NPCManager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerQuitListener implements Listener {

    @EventHandler(priority = EventPriority.HIGH)
    public void onQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();

        NPCManager.getSingleton().getScoreboardTeamPacket().sendPacket(player);

        for (Floating floating : FloatingManager.getSingleton().getFloatings()) {
            floating.getLoadedPlayers().remove(player.getUniqueId());
        }

        for (NPC npc : NPCManager.getSingleton().getNpcMap().values()) {
            npc.getLoadedPlayers().remove(player.getUniqueId());
        }
    }
}
