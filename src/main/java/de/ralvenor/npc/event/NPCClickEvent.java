/*
 * Carries one click on an NPC to its click handler: who clicked, which NPC, whether it was a left
 * or right click, and whether the player was sneaking.
 */
package de.ralvenor.npc.event;

import de.ralvenor.npc.NPC;

import org.bukkit.entity.Player;

public class NPCClickEvent {

    private Player player;
    private NPC npc;
    private ClickType clickType;
    /**
     * Set from the player's sneaking state at the moment the click packet arrived.
     */
    private boolean shiftClick;

    public Player getPlayer() {
        return player;
    }

    public NPC getNpc() {
        return npc;
    }

    public ClickType getClickType() {
        return clickType;
    }

    public boolean isShiftClick() {
        return shiftClick;
    }

    public NPCClickEvent(Player player, NPC npc, ClickType clickType, boolean shiftClick) {
        this.player = player;
        this.npc = npc;
        this.clickType = clickType;
        this.shiftClick = shiftClick;
    }

    public enum ClickType {
        LEFT_CLICK,
        RIGHT_CLICK
    }
}
