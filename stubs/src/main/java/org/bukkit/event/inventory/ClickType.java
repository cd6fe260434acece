// Stand-in for the host: the mouse action of an inventory click.
package org.bukkit.event.inventory;

public enum ClickType {

    LEFT, RIGHT, SHIFT_LEFT
}
