/*
 * After a teleport that is not cancelled, updates every floating and NPC for the player against
 * the destination, with no range precheck, since the jump can cover any distance or change worlds.
 */
package de.ralvenor.npc.listener;

import de.ralvenor.floating.FloatingManager;
import de.ralvenor.npc.NPCManager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerTeleportEvent;

public class PlayerTeleportListener implements Listener {

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onTeleport(PlayerTeleportEvent event) {
        Player player = event.getPlayer();

        if (event.isCancelled()) {
            return;
        }

        FloatingManager.getSingleton().getFloatings().forEach(floating -> floating.update(player, event.getTo()));
        // getTo is used because the player's location has not yet moved while the event is
        // handled.
        NPCManager.getSingleton().getNpcMap().values().forEach(npc -> npc.updateVisibility(player,event.getTo()));
    }
}
