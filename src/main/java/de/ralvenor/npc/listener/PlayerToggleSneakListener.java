/*
 * When a player starts or stops sneaking, updates sneaking only for the NPCs already loaded for
 * that player, leaving NPCs not shown to them untouched.
 */
package de.ralvenor.npc.listener;

import de.ralvenor.npc.NPCManager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerToggleSneakEvent;

public class PlayerToggleSneakListener implements Listener {

    @EventHandler
    public void onToggleSneak(PlayerToggleSneakEvent event) {
        Player player = event.getPlayer();
        NPCManager.getSingleton().getNpcMap().values().stream().filter(npc -> npc.isLoaded(player)).forEach(npc -> npc.updateSneaking(player));
    }
}
