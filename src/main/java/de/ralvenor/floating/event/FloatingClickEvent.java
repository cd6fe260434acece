/*
 * Carries one click on a floating: the player, left or right click, and whether shift was held;
 * values are set only by the constructor and passed to FloatingClickHandler.onClick.
 */
package de.ralvenor.floating.event;

import org.bukkit.entity.Player;

public class FloatingClickEvent{

    private Player player;
    private ClickType clickType;
    private boolean shiftClick;

    public Player getPlayer() {
        return player;
    }

    public ClickType getClickType() {
        return clickType;
    }

    public boolean isShiftClick() {
        return shiftClick;
    }

    public FloatingClickEvent(Player player, ClickType clickType, boolean shiftClick) {
        this.player = player;
        this.clickType = clickType;
        this.shiftClick = shiftClick;
    }

    public enum ClickType {
        LEFT_CLICK,
        RIGHT_CLICK
    }

}
