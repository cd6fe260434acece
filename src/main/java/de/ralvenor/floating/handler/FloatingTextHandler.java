package de.ralvenor.floating.handler;

import org.bukkit.entity.Player;

/**
 * Called on every update; more lines than before add stands for good.
 */
public interface FloatingTextHandler extends FloatingHandler {

    /**
     * Handles the text to display
     * The index 0 will be top of the floating text
     * the highest index will be the bottom
     * @param player the player the text is shown to
     * @return the lines to display
     */
    String[] getDisplayedText(Player player);

}
