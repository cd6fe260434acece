/*
 * Builds a setup page with an info item and three toggles for update search, update notifications
 * and automatic download. Each flag starts from the plugin config. Each toggle's click listener
 * flips its own flag and rewrites the name of one fixed slot (38, 40 or 42) in the main inventory
 * with the localized enabled or disabled word. The four items go to setItemStacks under
 * SetupType.SET_3_INFO, the three getters expose the choices, and continueSetup accepts any
 * combination.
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
import org.bukkit.SkullType;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class UpdateConfiguration extends SetupInventory {

    /**
     * Three independent flags, each changed only by its own item and read through the matching
     * getter.
     */
    private boolean enabled;
    private boolean autodownload;
    private boolean updateNotification;

    public UpdateConfiguration(MainInventory mainInventory, Player player) {
        super(mainInventory, player, SetupType.SET_3_INFO, LanguageManager.getInstance().getLanguageAPI().getMessage(player, "setup.main-inventory.update-configuration.title"));
        this.enabled = CPSTester.getInstance().getCpsTesterConfig().isUpdateCheckEnabled();
        this.autodownload = CPSTester.getInstance().getCpsTesterConfig().isUpdateCheckAutoDownload();
        this.updateNotification = CPSTester.getInstance().getCpsTesterConfig().isUpdateCheckNotification();
        Inventory inventory = mainInventory.getInventory();

        List<String> lore = LanguageManager.getInstance().getLanguageAPI().getList(player, "setup.main-inventory.update-configuration.lore");
        // The info item has no click listener, so it only shows the page title in gold (the §
        // colour code) and the explanatory lore.
        ItemStack infoItem = new ItemBuilder()
                .setType(Material.PAPER)
                .setDisplayName("§6" + LanguageManager.getInstance().getLanguageAPI().getMessage(player, "setup.main-inventory.update-configuration.title"))
                .setLore(lore)
                .build();

        // Update-search toggle, whose listener flips enabled and renames slot 38.
        String searchForUpdatesName = LanguageManager.getInstance().getLanguageAPI().getMessage(player, "setup.main-inventory.update-configuration.search-for-updates.name", LanguageManager.getInstance().getLanguageAPI().getMessage(player, this.enabled ? "enabled" : "disabled"));
        ItemStack searchForUpdatesItem = new ItemBuilder()
                .setType(Material.NAME_TAG)
                .setDisplayName(searchForUpdatesName)
                .setOnInventoryClickListener((event) -> {
                    // Flips the flag before the relabel so the name shows the new value; the stack
                    // already in the slot is reused, so its type and lore stay.
                    this.enabled = !this.enabled;

                    inventory.setItem(38, new ItemBuilder().setItemStack(inventory.getItem(38)).setDisplayName(LanguageManager.getInstance().getLanguageAPI().getMessage(player, "setup.main-inventory.update-configuration.search-for-updates.name", LanguageManager.getInstance().getLanguageAPI().getMessage(player, this.enabled ? "enabled" : "disabled"))).build());
                    player.playSound(player.getLocation(), Sound.CLICK, 1, 1);
                })
                .build();

        String notificationName = LanguageManager.getInstance().getLanguageAPI().getMessage(player, "setup.main-inventory.update-configuration.notification-name", LanguageManager.getInstance().getLanguageAPI().getMessage(player, this.updateNotification ? "enabled" : "disabled"));
        // Built as a player skull with a fixed texture value instead of a plain material; its name
        // uses the notification-name message key.
        ItemStack notificationItem = ItemBuilder.skull(SkullType.PLAYER)
                .setOwner("", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMmUzZjUwYmE2MmNiZGEzZWNmNTQ3OWI2MmZlZGViZDYxZDc2NTg5NzcxY2MxOTI4NmJmMjc0NWNkNzFlNDdjNiJ9fX0=")
                .setDisplayName(notificationName)
                .setOnInventoryClickListener((event) -> {
                    // Follows the same pattern as the update-search toggle, but for
                    // updateNotification and slot 40.
                    this.updateNotification = !this.updateNotification;

                    inventory.setItem(40, new ItemBuilder().setItemStack(inventory.getItem(40)).setDisplayName(LanguageManager.getInstance().getLanguageAPI().getMessage(player, "setup.main-inventory.update-configuration.notification-name", LanguageManager.getInstance().getLanguageAPI().getMessage(player, this.updateNotification ? "enabled" : "disabled"))).build());
                    player.playSound(player.getLocation(), Sound.CLICK, 1, 1);
                })
                .build();

        String autoDownloadName = LanguageManager.getInstance().getLanguageAPI().getMessage(player, "setup.main-inventory.update-configuration.auto-update.name", LanguageManager.getInstance().getLanguageAPI().getMessage(player, this.autodownload ? "enabled" : "disabled"));
        // Auto-download toggle on a command-block item, whose listener flips autodownload and
        // renames slot 42.
        ItemStack autoDownloadItem = new ItemBuilder()
                .setType(Material.COMMAND)
                .setDisplayName(autoDownloadName)
                .setOnInventoryClickListener((event) -> {
                    // Only the name is rewritten, so the skull texture or material of each slot is
                    // never touched by a toggle.
                    this.autodownload = !this.autodownload;

                    inventory.setItem(42, new ItemBuilder().setItemStack(inventory.getItem(42)).setDisplayName(LanguageManager.getInstance().getLanguageAPI().getMessage(player, "setup.main-inventory.update-configuration.auto-update.name", LanguageManager.getInstance().getLanguageAPI().getMessage(player, this.autodownload ? "enabled" : "disabled"))).build());
                    player.playSound(player.getLocation(), Sound.CLICK, 1, 1);
                })
                .build();

        // The toggles are passed in the same order as the slots their listeners rewrite (38, 40,
        // 42), after the info item.
        setItemStacks(infoItem, searchForUpdatesItem, notificationItem, autoDownloadItem);
    }

    @Override
    public boolean continueSetup() {
        // No combination of the three flags is invalid, so the page never blocks the setup.
        return true;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isAutodownload() {
        return autodownload;
    }

    public boolean isUpdateNotification() {
        return updateNotification;
    }
}
