/*
 * Runs a multi-step setup inside one 54-slot chest view: slots 0 to 8 show progress, 9 to 17 a
 * glass divider, and each SetupInventory puts its items into its own slots. The confirm button at
 * slot 53 asks the current step whether it is done, and openNextInventory then advances phase and
 * redraws. After the last step it closes the view and passes this object to the consumer, and a
 * back button at slot 45 steps back. setInventories must be called before the view is opened or
 * clicked, because every handler reads the list.
 */
package de.ralvenor.setup;

import de.ralvenor.language.LanguageManager;
import de.ralvenor.setup.utils.inventory.clickable.ClickableInventory;
import de.ralvenor.setup.utils.items.ItemBuilder;

import java.util.List;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.SkullType;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class MainInventory {

	private JavaPlugin plugin;
	private Player player;

	/**
	 * Index into inventories; once the last step is confirmed it equals inventories.size().
	 */
	private int phase; //Displays which SetupInventory has been opened
	private List<? extends SetupInventory> inventories;
	private Inventory inventory; //Setup Inventory

	private Consumer<MainInventory> consumer;

	//Tracks whether the setup inventory was closed on purpose or needs to be reopened
	private boolean closeInventory;
	/**
	 * Time in milliseconds of the last close that triggered a reopen; another close within 5000 ms
	 * of it cancels the setup.
	 */
	private long lastClosingInventory;

	public MainInventory(JavaPlugin plugin, Player player, Consumer<MainInventory> consumer) {

		this.plugin = plugin;
		this.player = player;
		this.phase = 0;
		this.consumer = consumer;

		String title = LanguageManager.getInstance().getLanguageAPI().getMessage(this.player, "setup.main-inventory.name");
		new ClickableInventory(title, 54, this.plugin) {

			@Override
			public void onOpen(InventoryOpenEvent inventoryOpenEvent) {

			}

			@Override
			public void onClick(InventoryClickEvent inventoryClickEvent) {

				// Every click is cancelled, so the player cannot take items out of the setup view.
				inventoryClickEvent.setCancelled(true);
			}

			@Override
			public void onClose(InventoryCloseEvent inventoryCloseEvent) {

				// Only a step still in progress whose isAllowedToCloseInventory returns false
				// resists closing; otherwise the close stands.
				if (phase < inventories.size()) {
					if (!inventories.get(phase).isAllowedToCloseInventory()) {
						// A set closeInventory flag marks this close as intended and is used up by
						// it.
						if (closeInventory) {
							closeInventory = false;
							return;
						}
						if (!inventoryCloseEvent.getInventory().equals(MainInventory.this.inventory)) {
							return;
						}
						// A second close within five seconds cancels the setup
						if (System.currentTimeMillis() - lastClosingInventory <= 5000) {
							// The cancel command runs as the player and starts with the
							// lower-cased plugin name, so a plugin named Lobby gives "lobby setup
							// cancel".
							Bukkit.dispatchCommand(player, MainInventory.this.plugin.getName().toLowerCase() + " setup cancel");
							return;
						}
						lastClosingInventory = System.currentTimeMillis();
						// The reopen is scheduled five ticks later instead of happening inside the
						// close handler, so it runs after this close has finished.
						Bukkit.getScheduler().runTaskLater(MainInventory.this.plugin, MainInventory.this::openInventory, 5);
						return;
					}
				}
			}
		};

		// This is the inventory that gets opened and filled, and onClose compares against it; it
		// shares the title and size of the clickable one above.
		inventory = Bukkit.createInventory(null, 54, title);

		//Inventory line

		ItemStack glass = ItemBuilder.glass().build();
		for (int i = 9; i < 18; i++) {
			inventory.setItem(i, glass);
		}

		//Confirm button
		inventory.setItem(53, ItemBuilder.skull(SkullType.PLAYER).setOwner(
				"gThnHM4sCGeKCjEHYmUSQzQ+7gydWdvnqBU1/KY7hg1HojMLO5L41bpHOBo04LVu3VkATVejkSlYveVXtFkrjxQZrY/SI/QJrpnSmtuOInH0bPH1rAfpZhOXlvkwf7OOeRYDRveO4yfEw2VV7PWrEn80dv0vtHLasNmgDGAvI4fjJAcU86w+QNtEEWvBQQJgZX2/8qOZjHvbJHPx1d+li8qlbQSUu2XofwIeCfhHtGsICmyTyJUiKd04fVy6FrhemrA5PeBptawSlKQLQHXqdKkO1gW8eS8RtN6zYai6mAcdwjfzbjbYvaDsz1gUqaswJ+cQ1M+rtrg0azOMRxBPFy04YWN6+2rfUKrv6szQKF9Z9CJXegm2Wu7KptOb8ahaPPW31aQPtdU2wwZC16hCm1QNyYlaYlnbIH4gznHCwhuF2y0Qa67oNuenRdnCUMaJgkpyB35PBOeLGjrjijrN99bmTDgBIHTUKqs3C+tYw0vi2hPnCtANcqoDUIZQ1ZcR8cwvjb9y+rOKzuVhfGohqrbYkzup82R2YUR2YHqIzc1kMhSl4iWTZIdwt7cGsb8ic4TUSzZooZvR8C+ufujZEf9is8ocXb6vVtnUOKPYsy41hF0GgCOXVMJ4tNMxUoBWZ5kM+FSMY9dpGoLq6q1Q3uzrYCff1ANy/s4liaiCcXA=",
				"ewogICJ0aW1lc3RhbXAiIDogMTYwNDUwMTQ1NzAxOSwKICAicHJvZmlsZUlkIiA6ICI1MGM4NTEwYjVlYTA0ZDYwYmU5YTdkNTQyZDZjZDE1NiIsCiAgInByb2ZpbGVOYW1lIiA6ICJNSEZfQXJyb3dSaWdodCIsCiAgInNpZ25hdHVyZVJlcXVpcmVkIiA6IHRydWUsCiAgInRleHR1cmVzIiA6IHsKICAgICJTS0lOIiA6IHsKICAgICAgInVybCIgOiAiaHR0cDovL3RleHR1cmVzLm1pbmVjcmFmdC5uZXQvdGV4dHVyZS9kMzRlZjA2Mzg1MzcyMjJiMjBmNDgwNjk0ZGFkYzBmODVmYmUwNzU5ZDU4MWFhN2ZjZGYyZTQzMTM5Mzc3MTU4IgogICAgfQogIH0KfQ==")
				.setDisplayName(LanguageManager.getInstance().getLanguageAPI().getMessage(this.player,
						"setup.main-inventory.continue")).setOnInventoryClickListener(event -> {
					// The current step decides whether its input is complete; if continueSetup
					// returns false, the click changes nothing.
					if (inventories.get(phase).continueSetup()) {
						player.playSound(player.getLocation(), Sound.CLICK, 1, 1);
						openNextInventory();
						// The back button is placed once, on the move from step 0 to step 1.
						if (phase == 1) {
							inventory.setItem(45, ItemBuilder.skull(SkullType.PLAYER).setOwner(
									"X530QYJr2XymkwjuBmOs8CaP7BNomC5hS285AutEeAOLIF7kmEjKiEaVwmZmedOlymNOSWi9KAT11gm1BkDqjN7N3UAfYq8zCKOd44jusWli+5zkbFqC8Kiy+kwryDZ6R8sVMl815qqPrffzFUb8JXpcMIagISUbjpZzOgoFLfC7re+/CCXAj9cFDhP4g8q1F6nQJv/b/pQCHwb4xheJVSRGMYe0W+nuGfUUGWEWjRW28GZduw9LxTB0M4IXwex7wGy3/19sKH5mQYn85hpqXqjWgslgOaNqBGyPnx8P5GmBEQau2yhSml2bZJN8KmKpejkfzoYjn5MdRTivBGmi3U6x9ywVcPmH8zuGILq/1pu/RIukto6i6U/FtlHPLYz/sFBunrdXZRUppXindUXyIYN+UMruh4nPwHIOGROIG3Yi4VBKgT3lc+fwwRUSRF8WUomjqbxZCGFBY7DnauB9Scg4eNLWB8oURfRL1UsvRER8ic2ZvYYBNweFwdFFoSNeRJaTYPnQXhw8sfFOffZHg52BPRn3jyKO2ujtCFLPWFoAIN0iU1zjtFSyQea+ljq79uiFoRZh8SElMicD6HRQjo94j0ciOmTRaJ8xEOrQ27Bu22zU7MJy2cYnQ8C413ccIvnEt7qCZA3PKISeOcmG0AXgDJqAbjwch2k1nUOCs7Q=",
									"ewogICJ0aW1lc3RhbXAiIDogMTYwNDg0NzQ4MTY4NywKICAicHJvZmlsZUlkIiA6ICJhNjhmMGI2NDhkMTQ0MDAwYTk1ZjRiOWJhMTRmOGRmOSIsCiAgInByb2ZpbGVOYW1lIiA6ICJNSEZfQXJyb3dMZWZ0IiwKICAic2lnbmF0dXJlUmVxdWlyZWQiIDogdHJ1ZSwKICAidGV4dHVyZXMiIDogewogICAgIlNLSU4iIDogewogICAgICAidXJsIiA6ICJodHRwOi8vdGV4dHVyZXMubWluZWNyYWZ0Lm5ldC90ZXh0dXJlL2Y3YWFjYWQxOTNlMjIyNjk3MWVkOTUzMDJkYmE0MzM0MzhiZTQ2NDRmYmFiNWViZjgxODA1NDA2MTY2N2ZiZTIiCiAgICB9CiAgfQp9")
									.setDisplayName(LanguageManager.getInstance().getLanguageAPI().getMessage(
											this.player, "setup.main-inventory.back"))
									.setOnInventoryClickListener(backEvent -> {
										player.playSound(player.getLocation(), Sound.CLICK, 1, 1);
										openLastInventory();
										// At step 0 the back button is removed, since
										// openLastInventory would otherwise step below zero.
										if (phase == 0) {
											inventory.setItem(45, ItemBuilder.air().build());
										}
									})
									.build());
						}
					}
				}).build());
	}

	/**
	 * Sets a new list of inventories
	 *
	 * @param inventories new List of Inventories
	 */
	public void setInventories(List<? extends SetupInventory> inventories) {

		this.inventories = inventories;
		this.updateInventories();
		// Draws step 0 without resetting phase; the list must hold at least one step.
		this.inventories.get(0).setContents();
	}

	/**
	 * Opens the main setup inventory for the player
	 */
	public void openInventory() {

		this.player.openInventory(this.inventory);
	}

	/**
	 * Sets the next {@link SetupInventory} which needs to be opened
	 */
	public void openNextInventory() {

		// Advancing past the last step, for example from phase 2 to 3 with three steps, ends the
		// setup instead of drawing a step.
		this.phase++;

		if (this.inventories.size() == this.phase) {
			// Set before closing so the close handler treats this close as intended and does not
			// reopen.
			this.closeInventory = true;
			this.player.closeInventory();
			this.consumer.accept(this);
			return;
		}
		this.updateInventories();
		this.inventories.get(this.phase).setContents();
	}

	/**
	 * Sets the previous {@link SetupInventory} which needs to be opened
	 */
	public void openLastInventory() {

		// Precondition: phase is at least 1, or get(-1) throws.
		this.phase--;
		this.updateInventories();
		this.inventories.get(this.phase).setContents();
	}

	/**
	 * Needs to be executed, if something has changed in the inventory
	 */
	public void updateInventories() {

		// Slots 0 to 8 hold one wool block per step, so at most nine steps are shown: finished
		// steps green, the current one yellow, later ones red, and slots past the list get a red
		// not-available label. With three steps at phase 1, slot 0 is green, 1 yellow, 2 red and 3
		// to 8 not-available.
		for (int i = 0; i <= 8; i++) {
			if (this.inventories.size() > i) {
				String name = this.inventories.get(i).getName();
				if (this.phase == i) {
					this.inventory.setItem(i,
							new ItemBuilder(Material.WOOL, 1, (byte) 4).setDisplayName("§e" + name).build());
				} else if (this.phase > i) {
					this.inventory.setItem(i,
							new ItemBuilder(Material.WOOL, 1, (byte) 5).setDisplayName("§a" + name).build());
				} else {
					this.inventory.setItem(i,
							new ItemBuilder(Material.WOOL, 1, (byte) 14).setDisplayName("§c" + name).build());
				}
			} else {
				this.inventory.setItem(i, new ItemBuilder(Material.WOOL, 1, (byte) 14).setDisplayName(
						LanguageManager.getInstance().getLanguageAPI().getMessage(this.player,
								"setup.main-inventory.not-available")).build());
			}
		}
	}

	/**
	 * @return the current phase
	 */
	public int getPhase() {

		return phase;
	}

	/**
	 * @return a list with all related {@link SetupInventory}s
	 */
	public List<? extends SetupInventory> getInventories() {

		return inventories;
	}

	/**
	 * @return current Inventory
	 */
	public Inventory getInventory() {

		return inventory;
	}

	public void setCloseInventory(boolean closeInventory) {

		this.closeInventory = closeInventory;
	}

	/**
	 * Setting it to 0 means the next guarded close reopens the view instead of cancelling.
	 */
	public void setLastClosingInventory(long lastClosingInventory) {

		this.lastClosingInventory = lastClosingInventory;
	}
}
