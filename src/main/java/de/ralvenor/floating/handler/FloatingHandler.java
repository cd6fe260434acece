/*
 * Decides per player whether a floating may be shown; Floating.update despawns it when canSee
 * returns false.
 */
package de.ralvenor.floating.handler;

import org.bukkit.entity.Player;

public interface FloatingHandler {

    boolean canSee(Player player);

}
