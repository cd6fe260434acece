package de.ralvenor.cpstester.setup;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import de.ralvenor.cpstester.CPSTester;
import de.ralvenor.cpstester.data.DisplayedSkin;
import de.ralvenor.language.LanguageManager;
import de.ralvenor.setup.MainInventory;
import de.ralvenor.setup.SetupInventory;
import de.ralvenor.setup.data.SetupType;
import de.ralvenor.setup.utils.inventory.anvil.AnvilGUI;
import de.ralvenor.setup.utils.items.ItemBuilder;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.SkullType;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Setup page for the NPC: the skin it shows in slot 31, whether it looks at the player in slot 38 and
 * whether it sneaks with the player in slot 42. An INDIVIDUAL skin is taken from a player name, which
 * Mojang's profile API turns into the skin's textures.
 */
public class NPCConfiguration extends SetupInventory {

    private DisplayedSkin displayedSkin;
    private boolean lookAtPlayer;
    private boolean sneakToPlayer;

    /**
     * Stay null until a player name is confirmed; value and signature are that player's textures.
     */
    private String playerName;
    private String value;
    private String signature;

    private boolean anvilGUIopen;

    public NPCConfiguration(MainInventory mainInventory, Player player) {
        super(mainInventory, player, SetupType.SET_2, LanguageManager.getInstance().getLanguageAPI().getMessage(player, "setup.main-inventory.npc-configuration.title"));
        this.displayedSkin = CPSTester.getInstance().getCpsTesterConfig().getNpcSkin();
        this.lookAtPlayer = CPSTester.getInstance().getCpsTesterConfig().isNpcLookAtPlayer();
        this.sneakToPlayer = CPSTester.getInstance().getCpsTesterConfig().isNpcSneakToPlayer();
        Inventory inventory = mainInventory.getInventory();

        ItemStack skinItem = ItemBuilder.skull(SkullType.PLAYER)
                .setDisplayName(LanguageManager.getInstance().getLanguageAPI().getMessage(player, "setup.main-inventory.npc-configuration.skin.name", displayedSkin.name()))
                .setOnInventoryClickListener(event -> {
                    // From OWN any click selects INDIVIDUAL. From INDIVIDUAL a right click asks for the
                    // player name and keeps INDIVIDUAL, while any other click returns to OWN.
                    if (this.displayedSkin == DisplayedSkin.OWN) {
                        this.displayedSkin = DisplayedSkin.INDIVIDUAL;
                    } else if (event.getClick() == ClickType.RIGHT) {
                        openPlayerNameConfiguration();
                    } else {
                        this.displayedSkin = DisplayedSkin.OWN;
                    }

                    inventory.setItem(31, new ItemBuilder().setItemStack(inventory.getItem(31)).setDisplayName(LanguageManager.getInstance().getLanguageAPI().getMessage(player, "setup.main-inventory.npc-configuration.skin.name", displayedSkin.name())).setLore(getSkinLore()).build());
                    player.playSound(player.getLocation(), Sound.CLICK, 1, 1);
                })
                .setLore(getSkinLore())
                .build();

        ItemStack lookAtPlayerItem = new ItemBuilder()
                .setType(Material.EYE_OF_ENDER)
                .setDisplayName(LanguageManager.getInstance().getLanguageAPI().getMessage(player, "setup.main-inventory.npc-configuration.look-at-player.name", LanguageManager.getInstance().getLanguageAPI().getMessage(player, this.lookAtPlayer ? "enabled" : "disabled")))
                .setOnInventoryClickListener(event -> {
                    this.lookAtPlayer = !this.lookAtPlayer;

                    inventory.setItem(38, new ItemBuilder().setItemStack(inventory.getItem(38)).setDisplayName(LanguageManager.getInstance().getLanguageAPI().getMessage(player, "setup.main-inventory.npc-configuration.look-at-player.name", LanguageManager.getInstance().getLanguageAPI().getMessage(player, this.lookAtPlayer ? "enabled" : "disabled"))).build());
                    player.playSound(player.getLocation(), Sound.CLICK, 1, 1);
                })
                .build();

        ItemStack sneakToPlayerItem = new ItemBuilder()
                .setType(Material.LEATHER_BOOTS)
                .setDisplayName(LanguageManager.getInstance().getLanguageAPI().getMessage(player, "setup.main-inventory.npc-configuration.sneak-to-player.name", LanguageManager.getInstance().getLanguageAPI().getMessage(player, this.sneakToPlayer ? "enabled" : "disabled")))
                .setOnInventoryClickListener(event -> {
                    this.sneakToPlayer = !this.sneakToPlayer;

                    inventory.setItem(42, new ItemBuilder().setItemStack(inventory.getItem(42)).setDisplayName(LanguageManager.getInstance().getLanguageAPI().getMessage(player, "setup.main-inventory.npc-configuration.sneak-to-player.name", LanguageManager.getInstance().getLanguageAPI().getMessage(player, this.sneakToPlayer ? "enabled" : "disabled"))).build());
                    player.playSound(player.getLocation(), Sound.CLICK, 1, 1);
                })
                .build();

        setItemStacks(skinItem, lookAtPlayerItem, sneakToPlayerItem);
    }

    /**
     * OWN explains the choice, INDIVIDUAL adds the right-click hint until a player name is set, and then
     * shows that name.
     */
    private List<String> getSkinLore() {
        if (displayedSkin == DisplayedSkin.OWN) {
            return LanguageManager.getInstance().getLanguageAPI().getList(getPlayer(), "setup.main-inventory.npc-configuration.skin.lore");
        }
        if (playerName == null) {
            return LanguageManager.getInstance().getLanguageAPI().getList(getPlayer(), "setup.main-inventory.npc-configuration.skin.lore-individual");
        }
        return LanguageManager.getInstance().getLanguageAPI().getList(getPlayer(), "setup.main-inventory.npc-configuration.skin.lore-individual-set", playerName);
    }

    @Override
    public boolean continueSetup() {
        // INDIVIDUAL needs a skin: a player name entered here, or a value the config already holds.
        String configuredValue = CPSTester.getInstance().getCpsTesterConfig().getNpcSkinDataValue();
        if (displayedSkin == DisplayedSkin.INDIVIDUAL && playerName == null && (configuredValue == null || configuredValue.isEmpty())) {
            getPlayer().sendMessage(LanguageManager.getInstance().getLanguageAPI().getMessage(getPlayer(), "setup.main-inventory.npc-configuration.playername-missing"));
            return false;
        }

        return true;
    }

    /**
     * Asks for a player name in an anvil; a name without a profile asks again.
     */
    private void openPlayerNameConfiguration() {
        String prompt = LanguageManager.getInstance().getLanguageAPI().getMessage(getPlayer(), "player");
        // While this is true, isAllowedToCloseInventory lets the main inventory close so the anvil can
        // take its place.
        anvilGUIopen = true;

        new AnvilGUI(getPlayer(), prompt, new AnvilGUI.ClickHandler() {
            @Override
            public String onClick(Player player, String input, int slot) {
                // Only a click on the anvil output slot 2 confirms the input.
                if (slot != 2) {
                    return input;
                }

                String[] textures = getTextures(input);
                if (textures == null) {
                    player.sendMessage(LanguageManager.getInstance().getLanguageAPI().getMessage(player, "setup.main-inventory.npc-configuration.skin.player-not-found"));
                    return prompt;
                }

                playerName = input;
                value = textures[0];
                signature = textures[1];

                Inventory inventory = getInventory();
                inventory.setItem(31, new ItemBuilder().setItemStack(inventory.getItem(31)).setLore(getSkinLore()).build());

                getMainInventory().setCloseInventory(true);
                getMainInventory().openInventory();
                return "";
            }

            @Override
            public void onClose(Player player) {
                // Reopens the main inventory 10 ticks after the anvil closes.
                Bukkit.getScheduler().runTaskLater(CPSTester.getInstance(), () -> getMainInventory().openInventory(), 10);
            }
        }, CPSTester.getInstance());
        // The close permission lasts only 10 ticks after the anvil opens.
        Bukkit.getScheduler().runTaskLater(CPSTester.getInstance(), () -> anvilGUIopen = false, 10);
    }

    /**
     * The signed textures of a player name, as value and signature: Mojang's API gives the profile id of
     * the name, then the profile with its properties. Null when the name has no profile or the API can't
     * be reached.
     */
    private String[] getTextures(String name) {
        try {
            JsonObject profile = readJson("https://api.mojang.com/users/profiles/minecraft/" + name);
            if (profile == null) {
                return null;
            }

            JsonObject sessionProfile = readJson("https://sessionserver.mojang.com/session/minecraft/profile/" + profile.get("id").getAsString() + "?unsigned=false");
            for (JsonElement property : sessionProfile.getAsJsonArray("properties")) {
                if (property.getAsJsonObject().get("name").getAsString().equals("textures")) {
                    return new String[]{property.getAsJsonObject().get("value").getAsString(), property.getAsJsonObject().get("signature").getAsString()};
                }
            }
        } catch (IOException exception) {
            exception.printStackTrace();
        }

        return null;
    }

    /**
     * An empty answer, as Mojang gives for an unknown name, is null.
     */
    private JsonObject readJson(String url) throws IOException {
        try (Reader reader = new InputStreamReader(new URL(url).openStream(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, JsonObject.class);
        }
    }

    @Override
    public boolean isAllowedToCloseInventory() {
        return this.anvilGUIopen;
    }

    public DisplayedSkin getDisplayedSkin() {
        return displayedSkin;
    }

    public boolean isLookAtPlayer() {
        return lookAtPlayer;
    }

    public boolean isSneakToPlayer() {
        return sneakToPlayer;
    }

    public String getPlayerName() {
        return playerName;
    }

    public String getValue() {
        return value;
    }

    public String getSignature() {
        return signature;
    }
}
