/*
 * On join, sends the player the team that hides name tags, then has every floating and NPC decide
 * whether to show itself to that player.
 */
package de.ralvenor.npc.listener;

import de.ralvenor.floating.FloatingManager;
import de.ralvenor.npc.NPCManager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerJoinListener implements Listener {

    /**
     * HIGH priority makes this run after any lower-priority join handlers.
     */
    @EventHandler(priority = EventPriority.HIGH)
    public void onJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        NPCManager.getSingleton().getScoreboardTeamPacket().sendPacket(player);

        FloatingManager.getSingleton().getFloatings().forEach(floating -> floating.update(player));
        NPCManager.getSingleton().getNpcMap().values().forEach(npc -> npc.updateVisibility(player));
    }
}
