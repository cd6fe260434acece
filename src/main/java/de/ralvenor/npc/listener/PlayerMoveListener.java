/*
 * Rechecks NPC and floating visibility only when a move crosses into another chunk or world, so
 * moves within one chunk do no work here.
 */
package de.ralvenor.npc.listener;

import de.ralvenor.floating.FloatingManager;
import de.ralvenor.npc.NPCManager;

import org.bukkit.Chunk;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class PlayerMoveListener implements Listener {

    @EventHandler
    public void onMove(PlayerMoveEvent event) {
        Player player = event.getPlayer();
        Chunk oldChunk = event.getFrom().getChunk();
        Chunk newChunk = event.getTo().getChunk();

        if (!oldChunk.getWorld().equals(newChunk.getWorld())
            || oldChunk.getX() != newChunk.getX()
            || oldChunk.getZ() != newChunk.getZ()) {
            NPCManager.getSingleton().getNpcMap().values().forEach(npc -> {
                boolean inRange = npc.isInRange(event.getTo());
                boolean loaded = npc.isLoaded(player);

                // Acts only when the range and loaded state disagree. For example, a player
                // walking out of range of an NPC they have loaded gets it unloaded, and one
                // walking into range of an unloaded NPC gets it shown. When the two states match,
                // nothing is done.
                if ((!inRange && loaded) || (inRange && !loaded)) {
                    // Passes the destination, because the player's own location still holds the
                    // old position while the event is handled.
                    npc.updateVisibility(player, event.getTo());
                }
            });

            FloatingManager.getSingleton().getFloatings().forEach(floating -> {
                boolean inRange = floating.isInRange(event.getTo());
                boolean loaded = floating.isLoaded(player);

                if ((!inRange && loaded) || (inRange && !loaded)) {
                    floating.update(player, event.getTo());
                }
            });
        }
    }
}
