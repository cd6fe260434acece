package de.ralvenor.setup.listener;

import de.ralvenor.setup.utils.ClickManager;

import java.util.function.Consumer;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

/**
 * Hands a click on an item to the listener ClickManager keeps under the item's ClickableItemId.
 */
public class InventoryClickListener implements Listener {

	@EventHandler
	public void onInventoryClick(InventoryClickEvent event) {
		Consumer<InventoryClickEvent> listener = ClickManager.getInstance().getListeners().get(ClickManager.getInstance().getClickableItemId(event.getCurrentItem()));
		if (listener != null) {
			listener.accept(event);
		}
	}
}
