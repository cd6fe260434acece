/*
 * Forwards Bukkit inventory open, click and close events to the subclass's abstract hooks, but
 * only when the event's inventory has exactly the configured title and size. The constructor
 * registers the listener with the plugin manager at once, so events can reach the hooks before a
 * subclass constructor has finished. The registered flag makes repeated register or unregister
 * calls do nothing. Matching is by title and size only, so every open inventory with that title
 * and size triggers the hooks.
 */
package de.ralvenor.setup.utils.inventory.clickable;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class ClickableInventory implements Listener {
	
	private String title;
	private int size;
	private boolean registered;

	public ClickableInventory(String title, int size, JavaPlugin plugin) {
		this.title = title;
		this.size = size;
		
		register(plugin);
	}
	
	//*****************************************************************//
	/************************Handle Actions****************************/
	//*****************************************************************//
	
	public abstract void onOpen(InventoryOpenEvent event);
	
	public abstract void onClick(InventoryClickEvent event);
	
	public abstract void onClose(InventoryCloseEvent event);
	
	//*****************************************************************//
	/*************************Event Handler****************************/
	//*****************************************************************//
	
	@EventHandler
	public void onInventoryOpen(InventoryOpenEvent e) {
		// The title comparison is exact and case-sensitive, so a 54-slot inventory with the same
		// title as a 27-slot instance is ignored.
		if((!e.getInventory().getName().equals(title)) || e.getInventory().getSize() != size) return;
		
		onOpen(e);
	}
	
	@EventHandler
	public void onInventoryClick(InventoryClickEvent e) {
		if((!e.getInventory().getName().equals(title)) || e.getInventory().getSize() != size) return;

		// Clicks outside any inventory window have no clicked inventory and are dropped.
		if(e.getClickedInventory() == null) return;
		// Clicks on empty slots never reach onClick, so subclasses can rely on a real current
		// item.
		if(e.getCurrentItem() == null || e.getCurrentItem().getType() == Material.AIR) return;
		
		onClick(e);
	}
	
	@EventHandler
	public void onInventoryClose(InventoryCloseEvent e) {
		if((!e.getInventory().getName().equals(title)) || e.getInventory().getSize() != size) return;
		
		onClose(e);
	}
	
	//*****************************************************************//
	/**************************Register & Unregister******************************/
	//*****************************************************************//

	public void register(JavaPlugin plugin) {
		// Registering twice would make Bukkit call each handler twice per event.
		if(registered) {
			//Already Registered
			return;
		}
		
		Bukkit.getPluginManager().registerEvents(this, plugin);
		registered = true;
	}
	
	public void unregister() {
		if(!registered) {
			//Not Registered
			return;
		}
		
		HandlerList.unregisterAll(this);
		InventoryOpenEvent.getHandlerList().unregister(this);
		InventoryClickEvent.getHandlerList().unregister(this);
		InventoryCloseEvent.getHandlerList().unregister(this);
		// Clearing the flag lets register attach the listener again later.
		registered = false;
	}
	
	//*****************************************************************//
	/*****************************Getters*******************************/
	//*****************************************************************//
	
	public String getTitle() {
		return title;
	}
	
	public int getSize() {
		return size;
	}
	
	public boolean isRegistered() {
		return registered;
	}
	
}
