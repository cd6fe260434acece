package de.ralvenor.setup.utils.inventory.anvil;

import de.ralvenor.setup.utils.items.ItemBuilder;

import net.minecraft.server.v1_8_R3.BlockPosition;
import net.minecraft.server.v1_8_R3.ChatMessage;
import net.minecraft.server.v1_8_R3.ContainerAnvil;
import net.minecraft.server.v1_8_R3.EntityHuman;
import net.minecraft.server.v1_8_R3.EntityPlayer;
import net.minecraft.server.v1_8_R3.PacketPlayOutOpenWindow;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Asks a player for a text in an anvil, which opens as soon as this is created. The input slot 0 holds a
 * paper named after the prompt; the player types over it and takes the renamed paper from the output
 * slot 2. An inventory made with Bukkit.createInventory never renames on 1.8, so the anvil window is
 * opened through NMS.
 */
public class AnvilGUI implements Listener {

	private Player player;
	private ClickHandler clickHandler;
	private Inventory inventory;

	public AnvilGUI(Player player, String text, ClickHandler clickHandler, JavaPlugin plugin) {
		this.player = player;
		this.clickHandler = clickHandler;

		// Closes the open inventory first, so its close handler runs before the anvil is open.
		player.closeInventory();

		EntityPlayer entityPlayer = ((CraftPlayer) player).getHandle();
		// A plain anvil window is closed away from an anvil block; this one may be used anywhere.
		ContainerAnvil container = new ContainerAnvil(entityPlayer.inventory, entityPlayer.world, new BlockPosition(0, 0, 0), entityPlayer) {
			@Override
			public boolean a(EntityHuman entityHuman) {
				return true;
			}
		};
		inventory = container.getBukkitView().getTopInventory();
		inventory.setItem(0, new ItemBuilder(Material.PAPER).setDisplayName(text).build());

		int windowId = entityPlayer.nextContainerCounter();
		entityPlayer.playerConnection.sendPacket(new PacketPlayOutOpenWindow(windowId, "minecraft:anvil", new ChatMessage("Repairing"), 0));
		entityPlayer.activeContainer = container;
		container.windowId = windowId;
		container.addSlotListener(entityPlayer);

		Bukkit.getPluginManager().registerEvents(this, plugin);
	}

	/**
	 * No item moves. The clicked item's name goes to the handler, and a non-null answer renames the input
	 * item, which then shows the next prompt.
	 */
	@EventHandler
	public void onInventoryClick(InventoryClickEvent event) {
		if (!event.getInventory().equals(inventory)) return;

		event.setCancelled(true);

		ItemStack item = event.getCurrentItem();
		if (item == null || item.getType() == Material.AIR) return;

		String answer = clickHandler.onClick(player, item.getItemMeta().getDisplayName(), event.getSlot());
		if (answer != null) {
			inventory.setItem(0, new ItemBuilder().setItemStack(inventory.getItem(0)).setDisplayName(answer).build());
		}
	}

	@EventHandler
	public void onInventoryClose(InventoryCloseEvent event) {
		if (!event.getInventory().equals(inventory)) return;

		HandlerList.unregisterAll(this);
		clickHandler.onClose(player);
	}

	public interface ClickHandler {

		/**
		 * @param input the clicked item's name; on the output slot 2 the text the player typed
		 * @return the next prompt, or null to leave the anvil as it is
		 */
		String onClick(Player player, String input, int slot);

		void onClose(Player player);
	}
}
