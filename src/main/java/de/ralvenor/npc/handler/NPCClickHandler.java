/*
 * Callback that ClickPacketListener invokes with an NPCClickEvent when a player clicks an NPC that
 * has this handler.
 */
package de.ralvenor.npc.handler;

import de.ralvenor.npc.event.NPCClickEvent;

@FunctionalInterface
public interface NPCClickHandler {

    void onClick(NPCClickEvent event);
}
