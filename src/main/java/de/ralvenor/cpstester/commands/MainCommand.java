/*
 * Implements the permission-guarded "cpstester" command with its setup and reload subcommands and
 * tab completion. "setup" opens a small start menu whose middle item begins a language selection.
 * Finishing that selection replaces the player's setup entry and opens a five-page wizard. The
 * wizard's finish callback copies every page into the plugin config, saves it, calls disconnect
 * and sendMessages on the plugin, and then hands the player an item that sets the NPC location.
 * Players in setup are tracked by UUID in the plugin's shared setup-player list, and their entries
 * are removed on cancel, on a failed sendMessages or once the NPC location is set.
 */
package de.ralvenor.cpstester.commands;

import de.ralvenor.config.InvalidConfigurationException;
import de.ralvenor.cpstester.CPSTester;
import de.ralvenor.cpstester.data.SetupPlayer;
import de.ralvenor.cpstester.locales.English;
import de.ralvenor.cpstester.locales.German;
import de.ralvenor.cpstester.setup.LanguageConfiguration;
import de.ralvenor.cpstester.setup.LanguageSelection;
import de.ralvenor.cpstester.setup.LocationConfiguration;
import de.ralvenor.cpstester.setup.NPCConfiguration;
import de.ralvenor.cpstester.setup.StartMessageConfiguration;
import de.ralvenor.cpstester.setup.UpdateConfiguration;
import de.ralvenor.language.LanguageManager;
import de.ralvenor.language.api.LanguageAPI;
import de.ralvenor.language.api.data.Language;
import de.ralvenor.language.api.data.MessagesFile;
import de.ralvenor.location.LocationManager;
import de.ralvenor.setup.MainInventory;
import de.ralvenor.setup.utils.inventory.clickable.ClickableInventory;
import de.ralvenor.setup.utils.items.ItemBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class MainCommand extends Command {

    // -------------------------------------------------- variables ----------------------------------------------------

    private CPSTester cpsTester;
    private LanguageAPI languageAPI;

    // ------------------------------------------------- constructor ---------------------------------------------------

    public MainCommand(CPSTester cpsTester) {
        super("cpstester");
        setPermission("cpstester.commands.main");

        this.cpsTester = cpsTester;
        this.languageAPI = LanguageManager.getInstance().getLanguageAPI();

        // One ClickableInventory is created per language, titled with that language's
        // "setup.inventory.name" text, which is the same key the start menu below uses as its
        // title; its onClick cancels every click, and its open and close hooks do nothing.
        for (Language language : Language.getLanguages()) {
            new ClickableInventory(languageAPI.getMessage(language, "setup.inventory.name"), 9, cpsTester) {
                @Override
                public void onOpen(InventoryOpenEvent event) {

                }

                @Override
                public void onClick(InventoryClickEvent event) {
                    event.setCancelled(true);
                }

                @Override
                public void onClose(InventoryCloseEvent event) {

                }
            };
        }
    }

    // ---------------------------------------------- execute command -------------------------------------------------

    @Override
    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        // Console and other non-player senders are refused before the permission check, with the
        // message in the default language.
        if (!(sender instanceof Player)) {
            sender.sendMessage(languageAPI.getMessage("no-Permission"));
            return false;
        }

        Player player = (Player) sender;

        // Checks the permission set in the constructor; the refusal is sent in the player's own
        // language.
        if (!testPermission(sender)) {
            sender.sendMessage(languageAPI.getMessage(player, "no-Permission"));
            return false;
        }

        if (args.length >= 1 && args[0].equalsIgnoreCase("setup")) { // setup

            // Looks up by UUID whether this player already has a setup in progress in the
            // plugin-wide setup list.
            Optional<SetupPlayer> setupPlayerOptional =
                    cpsTester.getSetupPlayers().stream().filter(setupPlayer -> setupPlayer.getUniqueId().equals(player.getUniqueId())).findFirst();

            if (args.length >= 2 && args[1].equalsIgnoreCase("cancel")) { // cancel setup
                if (!setupPlayerOptional.isPresent()) {
                    player.sendMessage(languageAPI.getMessage(player, "setup.cancel.not-in-setup"));
                    return false;
                }

                // removeIf drops every entry with this UUID, not only the one found above.
                cpsTester.getSetupPlayers().removeIf(setupPlayer -> setupPlayer.getUniqueId().equals(player.getUniqueId()));
                player.sendMessage(languageAPI.getMessage(player, "setup.cancel.setup-cancelled"));
                return false;
            }

            // A running setup is resumed by reopening its wizard rather than starting a second
            // one.
            if (setupPlayerOptional.isPresent()) {
                setupPlayerOptional.get().getMainInventory().openInventory();
                return false;
            }

            Inventory inventory = Bukkit.createInventory(null, 9, languageAPI.getMessage(player, "setup.inventory.name"));

            // Every slot is filled with glass first, so only slots 0, 4 and 8 carry the info,
            // start and version items set below.
            ItemStack glass = ItemBuilder.glass().build();

            for (int i = 0; i < inventory.getSize(); i++)
                inventory.setItem(i, glass);

            inventory.setItem(0, new ItemBuilder(Material.PAPER).setDisplayName("§6CPS§fTester §7by ExampleDev").build());
            // The wool item is the only one in this menu with a click listener, and it starts the
            // language selection.
            inventory.setItem(4, new ItemBuilder(Material.WOOL, 1, (byte) 5).setDisplayName(languageAPI.getMessage(player, "setup.inventory.start-setup"))
                    .setOnInventoryClickListener(event -> openLanguageSelection(player)).build());
            // The version text is read from the plugin's description.
            inventory.setItem(8, new ItemBuilder(Material.ITEM_FRAME).setDisplayName("§6Version §7" + cpsTester.getDescription().getVersion()).build());

            player.openInventory(inventory);
            return false;
        } else if (args.length >= 2 && args[0].equalsIgnoreCase("reload")) { // reload
            if (args[1].equalsIgnoreCase("lang")) { // reload lang

                List<MessagesFile> messagesFiles = new ArrayList<>();
                // The German and English files are always built with their own classes at fixed
                // paths under locales.
                messagesFiles.add(new German(new File(cpsTester.getDataFolder().getPath() + "/locales/de_DE.yml")));
                messagesFiles.add(new English(new File(cpsTester.getDataFolder().getPath() + "/locales/en_EN.yml")));

                File localesFolder = new File(cpsTester.getDataFolder().getPath() + "/locales/");

                // Every other file in the locales folder is wrapped as an English messages file.
                // For example, a folder holding de_DE.yml, en_EN.yml and fr_FR.yml yields three
                // entries, the last of them an English instance on fr_FR.yml.
                if (localesFolder.exists() && localesFolder.listFiles() != null)
                    for (File file : localesFolder.listFiles())
                        if (!(file.getName().equals("de_DE.yml")) && !(file.getName().equals("en_EN.yml")))
                            messagesFiles.add(new English(file));

                // A file whose init fails only has its stack trace printed and stays in the list
                // handed to the manager.
                for (MessagesFile messagesFile : messagesFiles) {
                    try {
                        messagesFile.init();
                    } catch (InvalidConfigurationException e) {
                        e.printStackTrace();
                    }
                }

                // The new list replaces the manager's files before reload is called, so the reload
                // works on exactly these entries.
                LanguageManager.getInstance().setMessagesFiles(messagesFiles);
                LanguageManager.getInstance().reload();

                // The language command's cached names are refreshed only when both the language
                // system and its command are enabled in the config.
                if (cpsTester.getCpsTesterConfig().isLanguageSystemCommandEnabled() && cpsTester.getCpsTesterConfig().isLanguageSystemEnabled())
                    LanguageCommand.getInstance().updateLanguages();

                player.sendMessage(languageAPI.getMessage(player, "setup.reload.lang.reloaded"));
            } else if (args[1].equalsIgnoreCase("loc")) { // reload loc
                LocationManager.getInstance().reload();
                // initNPCModule runs 20 ticks after the location reload, which is one second at
                // the normal tick rate.
                Bukkit.getScheduler().runTaskLater(cpsTester, () -> cpsTester.initNPCModule(), 20);
                player.sendMessage(languageAPI.getMessage(player, "setup.reload.loc.reloaded"));
            } else {
                // An unknown second argument shows the help lines.
                for (String message : languageAPI.getList(player, "setup.help"))
                    player.sendMessage(message);
            }
            return false;
        } else {
            // No arguments or an unknown first argument also show the help lines.
            for (String message : languageAPI.getList(player, "setup.help"))
                player.sendMessage(message);
            return false;
        }
    }

    // ------------------------------------------------- tabComplete ---------------------------------------------------

    @Override
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) throws IllegalArgumentException {
        // Completion mirrors execute: nothing for non-players or players without the permission,
        // the subcommand names for the first argument and their options for the second.
        if (!(sender instanceof Player))
            return Collections.emptyList();

        Player player = (Player) sender;

        if (!testPermission(player))
            return Collections.emptyList();

        if (args.length == 1)
            return Arrays.asList("setup", "reload");
        else if (args.length == 2) {
            if (args[0].equalsIgnoreCase("setup"))
                return Collections.singletonList("cancel");
            else if (args[0].equalsIgnoreCase("reload"))
                return Arrays.asList("lang", "loc");
        }
        // Third and later arguments, and second arguments after an unknown first one, get no
        // suggestions.
        return Collections.emptyList();
    }

    // ---------------------------------------------- setup inventory ------------------------------------------------

    private void openSetupInventory(Player player) {
        // Called from the language selection's finish callback right after that callback removed
        // the player's entries, so the player again has one setup entry.
        SetupPlayer setupPlayer = new SetupPlayer(player.getUniqueId());
        cpsTester.getSetupPlayers().add(setupPlayer);

        // Runs when the wizard finishes. It reads pages 0 to 4 by index and casts each one, so it
        // depends on the order passed to setInventories below.
        setupPlayer.setMainInventory(new MainInventory(CPSTester.getInstance(), player, consumer -> {
            // finish inventory
            player.sendMessage(languageAPI.getMessage(player, "setup.transfer-datas"));
            // disconnect is called before any setting changes, and sendMessages runs later with
            // the new settings.
            cpsTester.disconnect();

            // StartMessageConfiguration
            StartMessageConfiguration startMessageConfiguration = (StartMessageConfiguration) setupPlayer.getMainInventory().getInventories().get(0);
            cpsTester.getCpsTesterConfig().setStartMessageEnabled(startMessageConfiguration.isEnabled());

            // UpdateConfiguration
            UpdateConfiguration updateConfiguration = (UpdateConfiguration) setupPlayer.getMainInventory().getInventories().get(1);
            cpsTester.getCpsTesterConfig().setUpdateCheckEnabled(updateConfiguration.isEnabled());
            cpsTester.getCpsTesterConfig().setUpdateCheckAutoDownload(updateConfiguration.isAutodownload());
            cpsTester.getCpsTesterConfig().setUpdateCheckNotification(updateConfiguration.isUpdateNotification());

            // NPCConfiguration
            NPCConfiguration npcConfiguration = (NPCConfiguration) setupPlayer.getMainInventory().getInventories().get(2);
            cpsTester.getCpsTesterConfig().setNpcSkin(npcConfiguration.getDisplayedSkin());
            cpsTester.getCpsTesterConfig().setNpcLookAtPlayer(npcConfiguration.isLookAtPlayer());
            cpsTester.getCpsTesterConfig().setNpcSneakToPlayer(npcConfiguration.isSneakToPlayer());

            // The skin data value and signature are copied only when a player name was entered on
            // the NPC page.
            if (npcConfiguration.getPlayerName() != null) {
                cpsTester.getCpsTesterConfig().setNpcSkinDataValue(npcConfiguration.getValue());
                cpsTester.getCpsTesterConfig().setNpcSkinDataSignature(npcConfiguration.getSignature());
            }

            // LocationConfiguration
            LocationConfiguration locationConfiguration = (LocationConfiguration) setupPlayer.getMainInventory().getInventories().get(3);
            cpsTester.getCpsTesterConfig().setLocationStoragePlace(locationConfiguration.getLocationStoragePlace());

            // The database fields are written only when a host was entered; otherwise the config
            // keeps its previous values.
            if (locationConfiguration.getHost() != null) {
                cpsTester.getCpsTesterConfig().setLocationMySQLHost(locationConfiguration.getHost());
                cpsTester.getCpsTesterConfig().setLocationMySQLUsername(locationConfiguration.getUsername());
                cpsTester.getCpsTesterConfig().setLocationMySQLPassword(locationConfiguration.getPassword());
                cpsTester.getCpsTesterConfig().setLocationMySQLDatabase(locationConfiguration.getDatabase());
                cpsTester.getCpsTesterConfig().setLocationMySQLPort(locationConfiguration.getPort());
            }

            // LanguageConfiguration
            LanguageConfiguration languageConfiguration = (LanguageConfiguration) setupPlayer.getMainInventory().getInventories().get(4);
            cpsTester.getCpsTesterConfig().setLanguageSystemEnabled(languageConfiguration.isEnabled());
            cpsTester.getCpsTesterConfig().setLanguageSystemDefault(languageConfiguration.getDefaultLanguage());

            // The locales storage place and database of the language system are written only when
            // the system is enabled.
            if (languageConfiguration.isEnabled()) {
                cpsTester.getCpsTesterConfig().setLanguageSystemLocalesStoragePlace(languageConfiguration.getLocalesStoragePlace());

                if (languageConfiguration.getHost() != null) {
                    cpsTester.getCpsTesterConfig().setLanguageSystemMySQLHost(languageConfiguration.getHost());
                    cpsTester.getCpsTesterConfig().setLanguageSystemMySQLUsername(languageConfiguration.getUsername());
                    cpsTester.getCpsTesterConfig().setLanguageSystemMySQLPassword(languageConfiguration.getPassword());
                    cpsTester.getCpsTesterConfig().setLanguageSystemMySQLDatabase(languageConfiguration.getDatabase());
                    cpsTester.getCpsTesterConfig().setLanguageSystemMySQLPort(languageConfiguration.getPort());
                }
            }

            // A failed save only prints its stack trace, and the flow continues.
            try {
                cpsTester.getCpsTesterConfig().save();
            } catch (InvalidConfigurationException e) {
                e.printStackTrace();
            }
            player.sendMessage(languageAPI.getMessage(player, "setup.data-transfered"));

            // If sendMessages throws, the setup ends: the player's entry is removed, the config is
            // initialised again with init, and no location item is given.
            try {
                cpsTester.sendMessages(false);
            } catch (Exception e) {
                e.printStackTrace();
                player.sendMessage(languageAPI.getMessage(player, "setup.error.mysql"));
                cpsTester.getSetupPlayers().removeIf(entry -> entry.getUniqueId().equals(player.getUniqueId()));
                try {
                    cpsTester.getCpsTesterConfig().init();
                } catch (InvalidConfigurationException ex) {
                    ex.printStackTrace();
                }
                return;
            }

            // Every online player's language is loaded again so that the new language settings
            // take effect.
            for (Player all : Bukkit.getOnlinePlayers())
                LanguageManager.getInstance().getLanguageAPI().loadLanguage(all.getUniqueId());

            // Runs 10 ticks later, clears the player's whole inventory and gives a single ender
            // pearl.
            Bukkit.getScheduler().runTaskLater(cpsTester, () -> {
                player.getInventory().clear();
                player.getInventory().addItem(new ItemBuilder().setType(Material.ENDER_PEARL)
                        .setDisplayName(languageAPI.getMessage(player, "setup.set-location.name"))
                        .setOnRightClickListener(event -> {
                            // Right-clicking the pearl cancels its normal use, clears the
                            // inventory again, stores the player's position under "cpstester.npc"
                            // and restarts the NPC module before the setup entry is removed.
                            event.setCancelled(true);

                            player.getInventory().clear();

                            LocationManager.getInstance().setLocation("cpstester.npc", player.getLocation());

                            cpsTester.initNPCModule();

                            player.sendMessage(languageAPI.getMessage(player, "setup.finished"));
                            cpsTester.getSetupPlayers().removeIf(entry -> entry.getUniqueId().equals(player.getUniqueId()));
                        }).build());
                player.sendMessage(languageAPI.getMessage(player, "setup.data-reloaded"));
            }, 10);
        }));

        StartMessageConfiguration startMessageConfiguration = new StartMessageConfiguration(setupPlayer.getMainInventory(), player);
        UpdateConfiguration updateConfiguration = new UpdateConfiguration(setupPlayer.getMainInventory(), player);
        NPCConfiguration npcConfiguration = new NPCConfiguration(setupPlayer.getMainInventory(), player);
        LocationConfiguration locationConfiguration = new LocationConfiguration(setupPlayer.getMainInventory(), player);
        LanguageConfiguration languageConfiguration = new LanguageConfiguration(setupPlayer.getMainInventory(), player);

        // The order of this list fixes the page indices that the finish callback reads and casts.
        setupPlayer.getMainInventory().setInventories(Arrays.asList(
                startMessageConfiguration,
                updateConfiguration,
                npcConfiguration,
                locationConfiguration,
                languageConfiguration
        ));
        setupPlayer.getMainInventory().openInventory();
    }

    // ---------------------------------------- language setup inventory -------------------------------------------

    public void openLanguageSelection(Player player) {
        // Adds a new entry without checking for an existing one; execute shows the start menu only
        // when the player has no entry.
        SetupPlayer setupPlayer = new SetupPlayer(player.getUniqueId());
        cpsTester.getSetupPlayers().add(setupPlayer);

        // Finishing the one-page selection swaps this entry for the full wizard: the entry is
        // removed, and openSetupInventory adds a new one.
        setupPlayer.setMainInventory(new MainInventory(CPSTester.getInstance(), player, consumer -> {
            cpsTester.getSetupPlayers().removeIf(entry -> entry.getUniqueId().equals(player.getUniqueId()));
            openSetupInventory(player);
        }));

        LanguageSelection languageSelection = new LanguageSelection(setupPlayer.getMainInventory(), player);

        setupPlayer.getMainInventory().setInventories(Collections.singletonList(languageSelection));
        setupPlayer.getMainInventory().openInventory();
    }

}
