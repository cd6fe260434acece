package de.ralvenor.setup;

import de.ralvenor.setup.data.SetupType;
import de.ralvenor.setup.utils.items.ItemBuilder;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * One step of the setup. It draws into the shared MainInventory chest rather than its own
 * inventory, and by default never allows advancing or closing.
 */
public class SetupInventory {

	private MainInventory mainInventory;
	private Inventory inventory;
	private Player player;
	private SetupType setupType;
	private String name;
	private ItemStack[] itemStacks;

	public SetupInventory(MainInventory mainInventory, Player player, SetupType setupType, String name) {

		this.mainInventory = mainInventory;
		// The chest is created in the MainInventory constructor, so every step built afterwards
		// shares it.
		this.inventory = this.mainInventory.getInventory();
		this.player = player;
		this.setupType = setupType;
		this.name = name;
	}

	/**
	 * Clears the slots of all setup types and places this inventory's items on the main inventory
	 */
	public void setContents() {

		// Clearing every type's slots first removes items left by a step of a different type.
		ItemStack air = ItemBuilder.air().build();
		for (SetupType setupType : SetupType.values()) {
			for (int i : setupType.getSlots()) {
				this.inventory.setItem(i, air);
			}
		}
		// setItemStacks must have been called. itemStacks[i] goes to the i-th slot of this step's
		// type, so the array may not be longer than that slot list.
		for (int i = 0; i < this.itemStacks.length; i++) {
			this.inventory.setItem(this.setupType.getSlots()[i], this.itemStacks[i]);
		}
	}

	/**
	 * Checks if the current inventory can move on to the next one.
	 * If it returns true, the {@link MainInventory} opens the next inventory.
	 *
	 * @return whether the setup can move on to the next inventory
	 */
	public boolean continueSetup() {

		// The default refuses, so the continue button does nothing for this step.
		return false;
	}

	/**
	 * Can be overridden to allow closing the inventory without it being reopened
	 *
	 * @return whether the inventory can close
	 */
	public boolean isAllowedToCloseInventory() {

		return false;
	}

	/**
	 * Sets the new displayable items
	 *
	 * @param itemStacks to display on specific slots of the main inventory
	 */
	public void setItemStacks(ItemStack... itemStacks) {

		this.itemStacks = itemStacks;
	}

	/**
	 * @return the main inventory of setup
	 */
	public MainInventory getMainInventory() {

		return mainInventory;
	}

	/**
	 * @return the inventory of the main setup inventory
	 */
	public Inventory getInventory() {

		return inventory;
	}

	/**
	 * @return the player running the setup
	 */
	public Player getPlayer() {

		return player;
	}

	/**
	 * @return the type of this inventory
	 */
	public SetupType getSetupType() {

		return setupType;
	}

	/**
	 * @return the name of this inventory
	 */
	public String getName() {

		return name;
	}

	/**
	 * @return all {@link ItemStack}s which will be displayed on the {@link MainInventory}
	 */
	public ItemStack[] getItemStacks() {

		return itemStacks;
	}
}
