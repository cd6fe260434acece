package de.ralvenor.setup.listener;

import de.ralvenor.setup.utils.ClickManager;

import java.util.function.Consumer;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * Hands a right click with an item to the right-click listener ClickManager keeps under the item's
 * ClickableItemId.
 */
public class PlayerInteractListener implements Listener {

	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent event) {
		if (event.getAction() != Action.RIGHT_CLICK_AIR && event.getAction() != Action.RIGHT_CLICK_BLOCK) {
			return;
		}
		Consumer<PlayerInteractEvent> listener = ClickManager.getInstance().getRightClickListeners().get(ClickManager.getInstance().getClickableItemId(event.getItem()));
		if (listener != null) {
			listener.accept(event);
		}
	}
}
