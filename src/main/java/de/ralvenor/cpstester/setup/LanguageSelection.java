/*
 * Offers German and English as two player-head items for the first decision of the setup. A click
 * switches the player's language through the language API to de_DE or en_EN, records that code,
 * plays a click sound and opens the main inventory's next page. continueSetup refuses to go on
 * until one of them has been picked.
 */
package de.ralvenor.cpstester.setup;

import de.ralvenor.language.LanguageManager;
import de.ralvenor.language.api.data.Language;
import de.ralvenor.setup.MainInventory;
import de.ralvenor.setup.SetupInventory;
import de.ralvenor.setup.data.SetupType;
import de.ralvenor.setup.utils.items.ItemBuilder;

import org.bukkit.SkullType;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class LanguageSelection extends SetupInventory {
    /**
     * Null until one of the two items is clicked; continueSetup and getLanguage read it.
     */
    private String language;

    public LanguageSelection(MainInventory mainInventory, Player player) {
        super(mainInventory, player, SetupType.DECISION_WITHOUT_INFO, "§aLanguage Selection");

        ItemStack germanItem = ItemBuilder
                .skull(SkullType.PLAYER)
                .setOwner("", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNWU3ODk5YjQ4MDY4NTg2OTdlMjgzZjA4NGQ5MTczZmU0ODc4ODY0NTM3NzQ2MjZiMjRiZDhjZmVjYzc3YjNmIn19fQ==")
                .setDisplayName("§6German")
                .setOnInventoryClickListener(event -> {
                    // Updating before openNextInventory means any page that looks up messages per
                    // player after this click sees the new language.
                    LanguageManager.getInstance().getLanguageAPI().updateLanguage(player.getUniqueId(), Language.getLanguage("de_DE"));

                    language = "de_DE";
                    player.playSound(player.getLocation(), Sound.CLICK, 1, 1);
                    getMainInventory().openNextInventory();
                }).build();

        ItemStack englishItem = ItemBuilder
                .skull(SkullType.PLAYER)
                .setOwner("", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYTllZGNkZDdiMDYxNzNkN2QyMjFjNzI3NGM4NmNiYTM1NzMwMTcwNzg4YmI2YTFkYjA5Y2M2ODEwNDM1YjkyYyJ9fX0=")
                .setDisplayName("§9English")
                .setOnInventoryClickListener(event -> {
                    LanguageManager.getInstance().getLanguageAPI().updateLanguage(player.getUniqueId(), Language.getLanguage("en_EN"));

                    language = "en_EN";
                    player.playSound(player.getLocation(), Sound.CLICK, 1, 1);
                    getMainInventory().openNextInventory();
                }).build();

        setItemStacks(
                germanItem,
                englishItem);
    }

    @Override
    public boolean continueSetup() {
        // Returns false only while no language has been chosen.
        if(language == null) return false;

        return true;
    }

    public String getLanguage() {
        return language;
    }
}
