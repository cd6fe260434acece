package de.ralvenor.setup.utils;

import de.ralvenor.setup.utils.items.ItemBuilder;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Tags items with an integer NBT key "ClickableItemId" and maps that id to a listener. Both
 * listener maps draw ids from one counter, so an id only sits in both maps when the same item gets
 * both kinds of listener.
 */
public class ClickManager {

	//Initialize Variables
	private static ClickManager instance;
	private HashMap<Integer, Consumer<InventoryClickEvent>> listeners;
	private HashMap<Integer, Consumer<PlayerInteractEvent>> rightClickListeners;
	private AtomicInteger idCounter;
	private String version;
	private Class<?> nmsItemStackClass;
	private Class<?> craftItemStackClass;

	//Initialize ClickManager
	public ClickManager() {
		listeners = new HashMap<>();
		rightClickListeners = new HashMap<>();
		idCounter = new AtomicInteger();
		// Takes the fourth package segment of the server class, so a package a.b.c.d yields d. A
		// package with fewer than four segments throws here.
		version = Bukkit.getServer().getClass().getPackage().getName().split("\\.")[3];
		nmsItemStackClass = getNMSClass("ItemStack");
		craftItemStackClass = getCraftClass("inventory.CraftItemStack");
	}

	//Singleton
	public static ClickManager getInstance() {
		// Lazily created and not synchronized, so the first call needs a running server.
		if (instance == null)
			instance = new ClickManager();
		return instance;
	}

	/**
	 * @param itemBuilder The Item you want to add a click listener to
	 * @param listener The Consumer that will be called every time the item is clicked
	 * @return ItemBuilder with added listener
	 */
	public ItemBuilder setOnInventoryClickListener(ItemBuilder itemBuilder, Consumer<InventoryClickEvent> listener) {

		//Build the item before reading its id
		itemBuilder.build();
		// An already tagged item keeps its id, so a second call replaces the listener stored under
		// that id.
		int id = getClickableItemId(itemBuilder.getItemStack());

		//If item is not already registered
		if (id == -1) {
			try {
				//Get NMS copy of item
				Method method = craftItemStackClass.getMethod("asNMSCopy", ItemStack.class);
				Object itemStack = method.invoke(null, itemBuilder.getItemStack());

				//Get NBT Tag of item
				if (itemStack == null) return itemBuilder;
				Method getTagMethod = itemStack.getClass().getDeclaredMethod("getTag");
				Object compound = getTagMethod.invoke(itemStack);

				//If no NBT Tag found, create a new one
				if (compound == null) {
					Class<?> nbtTagCompoundClass = getNMSClass("NBTTagCompound");
					compound = nbtTagCompoundClass.newInstance();
				}

				//Set an integer to the NBT Tag
				id = idCounter.getAndIncrement();
				Method setIntMethod = compound.getClass().getMethod("setInt", String.class, int.class);
				setIntMethod.invoke(compound, "ClickableItemId", id);

				//Set the updated tag on the item
				Method setTagMethod = itemStack.getClass().getMethod("setTag", compound.getClass());
				setTagMethod.invoke(itemStack, compound);

				//Apply changes
				Method asBukkitCopyMethod = craftItemStackClass.getMethod("asBukkitCopy", itemStack.getClass());
				ItemStack newItem = (ItemStack) asBukkitCopyMethod.invoke(null, itemStack);

				// asBukkitCopy builds a new ItemStack. The builder must take it because the tag
				// was written to the NMS copy, not to the original item.
				itemBuilder.setItemStack(newItem);
			} catch (Exception e) {
				// On failure the id stays -1, and the listener is then stored under key -1.
				e.printStackTrace();
			}
		}

		// put replaces any listener already held for this id.
		listeners.put(id, listener);
		return itemBuilder;
	}

	/**
	 * @param itemBuilder The Item you want to add a right-click listener to
	 * @param listener The Consumer that will be called every time the item is right-clicked
	 * @return ItemBuilder with added listener
	 */
	public ItemBuilder setOnRightClickListener(ItemBuilder itemBuilder, Consumer<PlayerInteractEvent> listener) {

		//Build the item before reading its id
		itemBuilder.build();
		int id = getClickableItemId(itemBuilder.getItemStack());

		//If item is not already registered
		if (id == -1) {
			try {
				//Get NMS copy of item
				Method method = craftItemStackClass.getMethod("asNMSCopy", ItemStack.class);
				Object itemStack = method.invoke(null, itemBuilder.getItemStack());

				//Get NBT Tag of item
				if (itemStack == null) return itemBuilder;
				Method getTagMethod = itemStack.getClass().getDeclaredMethod("getTag");
				Object compound = getTagMethod.invoke(itemStack);

				//If no NBT Tag found, create a new one
				if (compound == null) {
					Class<?> nbtTagCompoundClass = getNMSClass("NBTTagCompound");
					compound = nbtTagCompoundClass.newInstance();
				}

				//Set an integer to the NBT Tag
				id = idCounter.getAndIncrement();
				Method setIntMethod = compound.getClass().getMethod("setInt", String.class, int.class);
				setIntMethod.invoke(compound, "ClickableItemId", id);

				//Set the updated tag on the item
				Method setTagMethod = itemStack.getClass().getMethod("setTag", compound.getClass());
				setTagMethod.invoke(itemStack, compound);

				//Apply changes
				Method asBukkitCopyMethod = craftItemStackClass.getMethod("asBukkitCopy", itemStack.getClass());
				ItemStack newItem = (ItemStack) asBukkitCopyMethod.invoke(null, itemStack);

				itemBuilder.setItemStack(newItem);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// put replaces any right-click listener already held for this id.
		rightClickListeners.put(id, listener);
		return itemBuilder;
	}

	/**
	 * @param itemStack The ItemStack you want to get the id from
	 * @return The id of the ItemStack (-1 if not registered)
	 */
	public int getClickableItemId(ItemStack itemStack) {
		// Stays -1 when there is no NMS copy, no tag or no key, or when any reflective call
		// throws.
		int id = -1;

		try {
			//Get NMS copy of the item
			Method method = craftItemStackClass.getMethod("asNMSCopy", ItemStack.class);
			Object nmsItemStack = method.invoke(null, itemStack);

			if (nmsItemStack == null) return -1;

			//Get NBT Tag of the item
			Method getTagMethod = nmsItemStack.getClass().getMethod("getTag");
			Object compound = getTagMethod.invoke(nmsItemStack);

			//If item does not have an NBT tag
			if (compound == null) return -1;

			//If NBT Tag has a key named ClickableItemId
			Method hasKeyMethod = compound.getClass().getMethod("hasKey", String.class);
			// Only items carrying the key get a real id; all others keep -1.
			if ((Boolean) hasKeyMethod.invoke(compound, "ClickableItemId")) {

				//Get the key value
				Method getIntMethod = compound.getClass().getMethod("getInt", String.class);
				id = (Integer) getIntMethod.invoke(compound, "ClickableItemId");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return id;
	}

	///////////////////////////////////////////////////////////////////
	/////////////////////////Helper Methods////////////////////////////
	///////////////////////////////////////////////////////////////////

	private Class<?> getNMSClass(String name) {
		// Returns null when the class is missing. Later reflective calls on that null then throw,
		// and the catch blocks in the callers handle it.
		try {
			return Class.forName("net.minecraft.server." + version + "." + name);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		return null;
	}

	private Class<?> getCraftClass(String path) {
		try {
			return Class.forName("org.bukkit.craftbukkit." + version + "." + path);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		return null;
	}

	///////////////////////////////////////////////////////////////////
	/////////////////////////////Getters///////////////////////////////
	///////////////////////////////////////////////////////////////////

	public HashMap<Integer, Consumer<InventoryClickEvent>> getListeners() {
		// Returns the live map, so changes made by callers affect later lookups.
		return listeners;
	}

	public HashMap<Integer, Consumer<PlayerInteractEvent>> getRightClickListeners() {
		return rightClickListeners;
	}

}
