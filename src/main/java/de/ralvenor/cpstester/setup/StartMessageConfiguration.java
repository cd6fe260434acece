/*
 * Builds a setup page with one paper item that switches the start message on or off. The state
 * starts from the config value isStartMessageEnabled, and each click flips it and relabels the
 * item. isEnabled exposes the final choice, and continueSetup puts no condition on it.
 */
package de.ralvenor.cpstester.setup;

import de.ralvenor.cpstester.CPSTester;
import de.ralvenor.language.LanguageManager;
import de.ralvenor.setup.MainInventory;
import de.ralvenor.setup.SetupInventory;
import de.ralvenor.setup.data.SetupType;
import de.ralvenor.setup.utils.items.ItemBuilder;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class StartMessageConfiguration extends SetupInventory {

    /**
     * Held in this object and read through isEnabled.
     */
    private boolean enabled;

    public StartMessageConfiguration(MainInventory mainInventory, Player player) {
        super(mainInventory, player, SetupType.SET, LanguageManager.getInstance().getLanguageAPI().getMessage(player, "setup.main-inventory.start-message-configuration.title"));
        this.enabled = CPSTester.getInstance().getCpsTesterConfig().isStartMessageEnabled();
        Inventory inventory = mainInventory.getInventory();

        // The name inserts the localized word for enabled or disabled into the name message, so it
        // follows the player's language.
        String name = LanguageManager.getInstance().getLanguageAPI().getMessage(player, "setup.main-inventory.start-message-configuration.name", LanguageManager.getInstance().getLanguageAPI().getMessage(player, this.enabled ? "enabled" : "disabled"));
        List<String> lore = LanguageManager.getInstance().getLanguageAPI().getList(player, "setup.main-inventory.start-message-configuration.lore");

        ItemStack itemStack = new ItemBuilder()
                .setType(Material.PAPER)
                .setDisplayName(name)
                .setOnInventoryClickListener((event) -> {
                    // The flag is flipped first so the relabel below shows the new state, then the
                    // name of the item in slot 31 is rewritten while its lore is kept.
                    this.enabled = !this.enabled;

                    inventory.setItem(31, new ItemBuilder().setItemStack(inventory.getItem(31)).setDisplayName(LanguageManager.getInstance().getLanguageAPI().getMessage(player, "setup.main-inventory.start-message-configuration.name", LanguageManager.getInstance().getLanguageAPI().getMessage(player, this.enabled ? "enabled" : "disabled"))).build());
                    player.playSound(player.getLocation(), Sound.CLICK, 1, 1);
                })
                .setLore(lore)
                .build();

        setItemStacks(itemStack);
    }

    @Override
    public boolean continueSetup() {
        // Either setting is valid, so this page never blocks the setup.
        return true;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
