/*
 * Supplies the plugin's English texts: each field holds one message, or a list of lines, under the
 * dotted key in its @Path annotation, and the constructor passes the file on to MessagesFile. Most
 * chat messages begin with {prefix}, and {0}, {1} and so on mark arguments inserted in order, as
 * in the NPC head lines, which show two values after CPS. Keys are grouped into general notices,
 * setup commands, the setup inventories with their item names and lore, the NPC and the language
 * command. Listeners look texts up by key string, so a key and its lookups must match exactly.
 */
package de.ralvenor.cpstester.locales;

import de.ralvenor.config.Path;
import de.ralvenor.language.api.data.MessagesFile;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class English extends MessagesFile {

    /**
     * Human-readable name of this locale, separate from the message texts that follow.
     */
    @Path("locales-name")
    private String localesName = "English";

    /**
     * Text meant for the {prefix} placeholder; it ends in &7, so the text after it in a message
     * starts grey.
     */
    @Path("prefix")
    private String prefix = "&8[&6CPSTester&8] &7";

    /**
     * Carries no {prefix}, unlike most chat messages here.
     */
    @Path("no-Permission")
    private String noPermission = "&cI'm sorry, but you do not have permission to perform this command. Please contact the server administrators if you believe that this is in error.";

    /**
     * A single word with neither prefix nor colour code.
     */
    @Path("player")
    private String player = "Player";

    /**
     * The key must stay exactly setup-notificiation, the string PlayerJoinListener passes to
     * getMessage.
     */
    @Path("setup-notificiation")
    private String setupNotification = "{prefix}&cThe plugin hasn't been setuped yet! Use /cpstester setup to setup the plugin";
    /**
     * {0} receives the new version that PlayerJoinListener reads from the plugin's version check.
     */
    @Path("update-notificiation")
    private String updateNotification = "{prefix}&cA new version ({0}) for CPSTester is available. Go to spigotmc.org to download it or enable AutoUpdate in Config.";

    /**
     * Each state word carries its own colour code: &a gives green for enabled, &c red for
     * disabled.
     */
    @Path("enabled")
    private String enabled = "&aenabled";
    @Path("disabled")
    private String disabled = "&cdisabled";

    //SETUP

    @Path("setup.help")
    private List<String> setupHelp = Arrays.asList(
            "{prefix}&8###### &6CPSTester Help &8######",
            "{prefix}&7/cpstester setup &8- &7Start the setup for CPSTester",
            "{prefix}&7/cpstester setup cancel &8- &7Cancel the setup",
            "{prefix}&7/cpstester reload lang &8- &7Reload all locales",
            "{prefix}&7/cpstester reload loc &8- &7Reload all locations",
            "{prefix}&8###### &6CPSTester Help &8######"
    );

    /**
     * Confirmation for the reload lang command listed in setup.help.
     */
    @Path("setup.reload.lang.reloaded")
    private String setupReloadLangReloaded = "{prefix}&7All Locales has been reloaded &asuccessfully&7.";

    /**
     * Confirmation for the reload loc command listed in setup.help.
     */
    @Path("setup.reload.loc.reloaded")
    private String setupReloadLocReloaded = "{prefix}&7All locations has been reloaded &asuccessfully&7.";

    /**
     * The two outcomes of /cpstester setup cancel: this one when no setup is running, the next
     * when one is aborted.
     */
    @Path("setup.cancel.not-in-setup")
    private String setupCancelNotInSetup = "{prefix}&cYou are not in a setup!";

    @Path("setup.cancel.setup-cancelled")
    private String setupCancelSetupCancelled = "{prefix}&7You &caborted &7the setup.";

    //SETUP INVENTORY

    @Path("setup.inventory.name")
    private String setupInventoryName = "&aSetup";

    /**
     * Label of the item that starts the setup in the first setup inventory.
     */
    @Path("setup.inventory.start-setup")
    private String setupInventoryStartSetup = "&aStart";

    //SETUP MAIN INVENTORY

    @Path("setup.main-inventory.name")
    private String setupMainInventoryName = "&aSetup - Settings";

    /**
     * Item labels used in the main setup inventory for an unavailable option and for moving
     * forward or back.
     */
    @Path("setup.main-inventory.not-available")
    private String setupMainInventoryNotAvailable = "&4Not available";

    @Path("setup.main-inventory.continue")
    private String setupMainInventoryContinue = "&aContinue";

    @Path("setup.main-inventory.back")
    private String setupMainInventoryBack = "&aBack";

    /**
     * First of three progress messages sent in order at the end of the setup: transfer,
     * transferred and reloading, then reloaded.
     */
    @Path("setup.transfer-datas")
    private String setupTransferDatas = "{prefix}&7Transfer data to Config...";

    @Path("setup.data-transfered")
    private String setupDataTransfered = "{prefix}&7All data has been transfered &asuccessfully&7. Reload data...";

    /**
     * The closing instruction points to the ender pearl item, whose name is the text at
     * setup.set-location.name below.
     */
    @Path("setup.data-reloaded")
    private String setupDataReloaded = "{prefix}&7All data has been reloaded &asuccessfully&7. Please go to the position where you want the NPC to spawn and click on the ender pearl in your inventory.";

    @Path("setup.set-location.name")
    private String setupSetLocationName = "&9Rightclick&7 to set npc";

    @Path("setup.finished")
    private String setupFinished = "{prefix}&7You finished the setup &asuccessfully&7.";

    /**
     * A failed MySQL connection cancels the setup, while missing MySQL fields only ask for the
     * data.
     */
    @Path("setup.error.mysql")
    private String setupErrorMySQL = "{prefix}&cCouldn't connect to the MySQL database. The setup was canceled!";

    @Path("setup.error.missing-mysql")
    private String setupErrorMissingMySQL = "{prefix}&cPlease provide all necessary data for mysql!";

    //MAIN INVENTORY -> START-MESSAGE
    @Path("setup.main-inventory.start-message-configuration.title")
    private String setupMainInventoryStartMessageConfigurationTitle = "Startmessage Configuration";

    /**
     * {0} is filled with a value inserted when the item is built, as with the other name texts
     * here.
     */
    @Path("setup.main-inventory.start-message-configuration.name")
    private String setupMainInventoryStartMessageConfigurationName = "&6Startmessage: {0}";

    /**
     * Each entry is one tooltip line; the single-space first entry gives a blank-looking line, as
     * in every lore list here.
     */
    @Path("setup.main-inventory.start-message-configuration.lore")
    private List<String> setupMainInventoryStartMessageConfigurationLore = Arrays.asList(
            " ",
            "&7Would you like to receive all",
            "&7information about the startup process",
            "&7when starting the plugin?"
    );

    //MAIN INVENTORY -> UPDATE
    @Path("setup.main-inventory.update-configuration.title")
    private String setupMainInventoryUpdateConfigurationTitle = "Update Configuration";

    @Path("setup.main-inventory.update-configuration.search-for-updates.name")
    private String setupMainInventoryUpdateConfigurationSearchForUpdatesName = "&6Search for updates: {0}";

    @Path("setup.main-inventory.update-configuration.auto-update.name")
    private String setupMainInventoryUpdateConfigurationAutoUpdateName = "&6Automatic Updates: {0}";

    /**
     * The key ends in notification-name, not notification.name like its two siblings, so lookups
     * must use this exact form.
     */
    @Path("setup.main-inventory.update-configuration.notification-name")
    private String setupMainInventoryUpdateConfigurationNotificationName = "&6Updatenotification: {0}";

    @Path("setup.main-inventory.update-configuration.lore")
    private List<String> setupMainInventoryUpdateConfigurationLore = Arrays.asList(
            " ",
            "&7Do you want to check for",
            "&7updates at startup?",
            "&7Do you want updates to be",
            "&7downloaded and installed automatically?"
    );

    //MAIN INVENTORY -> NPC-CONFIGURATION
    @Path("setup.main-inventory.npc-configuration.title")
    private String setupMainInventoryNPCConfigurationTitle = "NPC Configuration";

    @Path("setup.main-inventory.npc-configuration.skin.name")
    private String setupMainInventoryNPCConfigurationSkinName = "&6Skin: &7{0}";

    /**
     * The three skin lore variants match the OWN and INDIVIDUAL modes: the base text, INDIVIDUAL
     * with a right-click hint, and INDIVIDUAL with the chosen skin in {0}.
     */
    @Path("setup.main-inventory.npc-configuration.skin.lore")
    private List<String> setupMainInventoryNPCConfigurationSkinLore = Arrays.asList(
            " ",
            "&7You can choose between OWN and INDIVIDUAL.",
            "&7With OWN your own skin is",
            "&7displayed and with INDIVIDUAL a",
            "&7skin is displayed that",
            "&7can be set in the config",
            "&7or with player name"
    );

    @Path("setup.main-inventory.npc-configuration.skin.lore-individual")
    private List<String> setupMainInventoryNPCConfigurationSkinLoreIndividual = Arrays.asList(
            " ",
            "&7You can choose between OWN and INDIVIDUAL.",
            "&7With OWN your own skin is",
            "&7displayed and with INDIVIDUAL a",
            "&7skin is displayed that",
            "&7can be set in the config",
            "&7or with player name",
            " ",
            "&9Rightclick&7 to set the skin",
            "&7with a player name"
    );

    @Path("setup.main-inventory.npc-configuration.skin.lore-individual-set")
    private List<String> setupMainInventoryNPCConfigurationSkinLoreIndividualSet= Arrays.asList(
            " ",
            "&7You can choose between OWN and INDIVIDUAL.",
            "&7With OWN your own skin is",
            "&7displayed and with INDIVIDUAL a",
            "&7skin is displayed that",
            "&7can be set in the config",
            "&7or with player name",
            " ",
            "&6Skin: &7{0}"
    );

    /**
     * Sent when a player name given for the skin cannot be found.
     */
    @Path("setup.main-inventory.npc-configuration.skin.player-not-found")
    private String setupMainInventoryNPCConfigurationSkinPlayerNotFound = "{prefix}&cThis player was not found!";

    @Path("setup.main-inventory.npc-configuration.look-at-player.name")
    private String setupMainInventoryNPCConfigurationLookAtPlayerName = "&6Look at player: {0}";

    @Path("setup.main-inventory.npc-configuration.sneak-to-player.name")
    private String setupMainInventoryNPCConfigurationSneakToPlayerName = "&6Sneak to player: {0}";

    /**
     * Sent when INDIVIDUAL skin is chosen but no player name has been entered.
     */
    @Path("setup.main-inventory.npc-configuration.playername-missing")
    private String setupMainInventoryNPCConfigurationPlayernameMissing = "{prefix}&cPlease enter a player name for the NPC skin!";

    //MAIN INVENTORY -> LOCATION-CONFIGURATION
    @Path("setup.main-inventory.location-configuration.title")
    private String setupMainInventoryLocationConfigurationTitle = "Location Configuration";

    @Path("setup.main-inventory.location-configuration.storage-place.name")
    private String setupMainInventoryLocationConfigurationStoragePlaceName = "&6Storage Place: &7{0}";

    /**
     * The three storage-place lores follow the state: FILE offers a switch to MYSQL, MYSQL without
     * data offers configuration, and MYSQL with data lists it.
     */
    @Path("setup.main-inventory.location-configuration.storage-place.lore")
    private List<String> setupMainInventoryLocationConfigurationStoragePlaceLore = Arrays.asList(
            " ",
            "&7You can choose between FILE and MYSQL.",
            "&7With FILE all locations will",
            "&7be saved in one file",
            "&7with MYSQL everything is",
            "&7logically stored in MySQL",
            " ",
            "&6Leftclick&7 to switch to MYSQL"
    );

    @Path("setup.main-inventory.location-configuration.storage-place.lore-mysql")
    private List<String> setupMainInventoryLocationConfigurationStoragePlaceLoreMySQL = Arrays.asList(
            " ",
            "&6Leftclick&7 to switch to FILE",
            "&9Rightclick&7 to configure the mysql data"
    );

    /**
     * Arguments must come in the order host, username, password, database, port, since they fill
     * {0} to {4}.
     */
    @Path("setup.main-inventory.location-configuration.storage-place.lore-mysql-datas")
    private List<String> setupMainInventoryLocationConfigurationStoragePlaceLoreMySQLDatas = Arrays.asList(
            " ",
            "&6Host: &7{0}",
            "&6Username: &7{1}",
            "&6Password: &7{2}",
            "&6Database: &7{3}",
            "&6Port: &7{4}",
            " ",
            "&6Leftclick&7 to switch to FILE",
            "&9Rightclick&7 to reconfigure the mysql data"
    );

    //MAIN INVENTORY -> LANGUAGE-CONFIGURATION
    @Path("setup.main-inventory.language-configuration.title")
    private String setupMainInventoryLanguageConfigurationTitle = "Language Configuration";

    @Path("setup.main-inventory.language-configuration.enabled.name")
    private String setupMainInventoryLanguageConfigurationEnabledName = "&6Language-System: {0}";

    @Path("setup.main-inventory.language-configuration.storage-place.name")
    private String setupMainInventoryLanguageConfigurationStoragePlaceName = "&6Messages Storage Place: &7{0}";

    /**
     * Mirrors the location storage lore, and adds that MySQL is needed in every case because
     * player languages are kept there.
     */
    @Path("setup.main-inventory.language-configuration.storage-place.lore")
    private List<String> setupMainInventoryLanguageConfigurationStoragePlaceLore = Arrays.asList(
            " ",
            "&7You can choose between FILE and MYSQL.",
            "&7With FILE all messages will",
            "&7be stored in a locales file",
            "&7with MYSQL everything is",
            "&7logically stored in MySQL",
            "&7A mysql connection is always necessary",
            "&7because the language of the player",
            "&7will be stored in mysql"
    );

    @Path("setup.main-inventory.language-configuration.storage-place.lore-mysql")
    private List<String> setupMainInventoryLanguageConfigurationStoragePlaceLoreMySQL = Arrays.asList(
            " ",
            "&6Leftclick&7 to switch to FILE",
            "&9Rightclick&7 to configure the mysql data"
    );

    /**
     * Same layout as the location MySQL data lore, so the five values go in the same order.
     */
    @Path("setup.main-inventory.language-configuration.storage-place.lore-mysql-datas")
    private List<String> setupMainInventoryLanguageConfigurationStoragePlaceLoreMySQLDatas = Arrays.asList(
            " ",
            "&6Host: &7{0}",
            "&6Username: &7{1}",
            "&6Password: &7{2}",
            "&6Database: &7{3}",
            "&6Port: &7{4}",
            " ",
            "&6Leftclick&7 to switch to FILE",
            "&9Rightclick&7 to reconfigure the mysql data"
    );

    /**
     * {0} shows the language currently set as default.
     */
    @Path("setup.main-inventory.language-configuration.default.name")
    private String setupMainInventoryLanguageConfigurationDefaultName = "&6Defaultlanguage: &7{0}";

    //NPC
    @Path("npc.head-lines")
    private List<String> npcHeadLines = Arrays.asList(
            "&6CPS: &7{0} &8& &7{1}",
            "&6Hit me!"
    );

    //LANGUAGE COMMAND
    @Path("language-command.usage")
    private List<String> languageCommandUsage = Collections.singletonList("{prefix}&7/language <{0}>");

    /**
     * {0} receives the name of the language the player switched to.
     */
    @Path("language-command.message")
    private String languageCommandMessage = "{prefix}&7You switchted your language to &e{0}&7.";

    /**
     * Passes the messages file to MessagesFile; the class adds no logic of its own.
     */
    public English(File configFile) {
        super(configFile);
    }
}
