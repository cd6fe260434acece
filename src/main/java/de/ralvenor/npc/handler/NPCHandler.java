/*
 * Per-player callbacks that decide, for each viewer, whether an NPC shows and how it looks: its
 * lines, skin, head turning, sneaking and emote.
 */
package de.ralvenor.npc.handler;

import org.bukkit.entity.Player;

public interface NPCHandler {

    boolean canSee(Player player);
    String[] getDisplayedLines(Player player);
    NPCSkinProfile getDisplayedSkin(Player player);
    boolean lookAtPlayer(Player player);
    boolean sneakToPlayer(Player player);
    int getEmoteId(Player player);
}
