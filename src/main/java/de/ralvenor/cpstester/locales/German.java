/*
 * Holds the German text for the plugin's messages as fields of a MessagesFile subclass. Each field
 * is tagged with a @Path key and given its default text inline. The constructor only passes the
 * file to the superclass, and every other member is a field, so reading, saving or filling in
 * these values happens in MessagesFile and its callers. Dotted keys group the text by area: plain
 * messages, the setup menus and their settings, the NPC, and the language command. Most strings
 * embed a {prefix} token, numbered slots such as {0}, and formatting codes that start with &.
 */
package de.ralvenor.cpstester.locales;

import de.ralvenor.config.Path;
import de.ralvenor.language.api.data.MessagesFile;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class German extends MessagesFile {

    /**
     * Java runs this class's field initializers only after super(configFile) returns, so every
     * field below still holds null while the superclass constructor is running.
     */
    public German(File configFile) {
        super(configFile);
    }

    /**
     * The locale's display name is a plain word with no & codes and no {prefix} token.
     */
    @Path("locales-name")
    private String localesName = "Deutsch";

    /*
        NORMAL MESSAGES
     */
    @Path("prefix")
    private String prefix = "&8[&6CPSTester&8] &7";
    /**
     * Unlike most chat messages here, this text has no {prefix} token and begins directly with a
     * colour code.
     */
    @Path("no-Permission")
    private String noPermission = "&cI'm sorry, but you do not have permission to perform this command. Please contact the server administrators if you believe that this is in error.";
    /**
     * A bare word with no codes or tokens.
     */
    @Path("player")
    private String player = "Spieler";
    @Path("setup-notificiation")
    private String setupNotification = "{prefix}&cDas Plugin wurde noch nicht eingerichtet! Benutze /cpstester setup, um es einzurichten";
    /**
     * The single {0} slot sits inside the parentheses after the words for a new version.
     */
    @Path("update-notificiation")
    private String updateNotification = "{prefix}&cEs ist eine neue Version ({0}) für CPSTester verfügbar. Gehe auf spigotmc.org, um sie herunterzuladen oder aktiviere AutoUpdate in der Config.";
    /**
     * Both toggle words carry their own leading colour code (&a here, &c below), so neither
     * depends on the colour of any text placed before it.
     */
    @Path("enabled")
    private String enabled = "&aaktiviert";
    @Path("disabled")
    private String disabled = "&cdeaktiviert";


    /**
     * Arrays.asList returns a fixed-size list: set works, but add or remove throws
     * UnsupportedOperationException. The first and last entries are the same banner and frame four
     * command lines, and every entry starts with {prefix}.
     */
    @Path("setup.help")
    private List<String> setupHelp = Arrays.asList( "{prefix}&8###### &6CPSTester Hilfe &8######",
            "{prefix}&7/cpstester setup &8- &7Starte die Einrichtung von CPSTester",
            "{prefix}&7/cpstester setup cancel &8- &7Breche das Setup ab",
            "{prefix}&7/cpstester reload lang &8- &7Lade die Locales neu",
            "{prefix}&7/cpstester reload loc &8- &7Lade alle Locations neu",
            "{prefix}&8###### &6CPSTester Hilfe &8######");
    //Reloads
    @Path("setup.reload.lang.reloaded")
    private String setupReloadLangReloaded = "{prefix}&7Die Locales wurden &aerfolgreich &7neugeladen.";
    /**
     * Sits beside the lang reload message under setup.reload, with one sub-key per reload target
     * (lang, loc), matching the two reload commands in the help list above.
     */
    @Path("setup.reload.loc.reloaded")
    private String setupReloadLocReloaded = "{prefix}&7Alle Locations wurden &aneugeladen&7.";

    //ABORTER
    @Path("setup.cancel.not-in-setup")
    private String setupCancelNotInSetup = "{prefix}&cDu befindest dich in keinem Setup!";
    /**
     * The setup.cancel group has two outcomes: not-in-setup when the player has no setup running,
     * and setup-cancelled when one was ended.
     */
    @Path("setup.cancel.setup-cancelled")
    private String setupCancelSetupCancelled = "{prefix}&7Du hast das Setup &cabgebrochen&7.";

    //Start Inventory
    @Path("setup.inventory.name")
    private String setupInventoryName = "&aSetup";
    /**
     * Inventory and item labels such as this one carry no {prefix} token, unlike the chat
     * messages.
     */
    @Path("setup.inventory.start-setup")
    private String setupInventoryStartSetup = "&aStart";

    //Main Inventory
    @Path("setup.main-inventory.name")
    private String setupMainInventoryName = "&aSetup - Einstellungen";
    @Path("setup.main-inventory.not-available")
    private String setupMainInventoryNotAvailable = "&4Nicht verfügbar";
    @Path("setup.main-inventory.continue")
    private String setupMainInventoryContinue = "&aWeiter";
    @Path("setup.main-inventory.back")
    private String setupMainInventoryBack = "&aZurück";

    //Setup Datas
    @Path("setup.transfer-datas")
    private String setupTransferDatas = "{prefix}&7Übertrage Daten in Config...";
    /**
     * The data messages read in sequence: transfer started, data transferred and reload begun,
     * then data reloaded. The last one sends the player to the NPC spot to click the ender pearl.
     */
    @Path("setup.data-transfered")
    private String setupDataTransfered = "{prefix}&7Alle Daten wurden &aerfolgreich &7übertragen. Lade Daten neu...";
    @Path("setup.data-reloaded")
    private String setupDataReloaded = "{prefix}&7Alle Daten wurden &aerfolgreich &7neugeladen. Gehe bitte nun zur Position, an der der NPC spawnen soll, und klicke auf die Enderperle in deinem Inventar.";

    // NPC
    @Path("setup.set-location.name")
    private String setupSetLocationName = "&9Rechtsklick&7, um NPC zu setzen";
    /**
     * Chat message, so it starts with {prefix}, unlike the item label just above.
     */
    @Path("setup.finished")
    private String setupFinished = "{prefix}&7Du hast das Setup &aerfolgreich &7abgeschlossen.";

    // Errors
    @Path("setup.error.mysql")
    private String setupErrorMySQL = "{prefix}&cKonnte keine Verbindung zur MySQL Datenbank herstellen. Das Setup wurde abgebrochen!";
    /**
     * The two setup.error texts differ in case: mysql reports a failed connection and an aborted
     * setup, while missing-mysql asks for the absent MySQL details.
     */
    @Path("setup.error.missing-mysql")
    private String setupErrorMissingMySQL = "{prefix}&cBitte gebe alle für MySQL nötige Daten an!";

    // --------- SETTINGS ---------
    // Start-Message Config
    @Path("setup.main-inventory.start-message-configuration.title")
    private String setupMainInventoryStartMessageConfigurationTitle = "Startnachricht Konfiguration";
    /**
     * The title above has no & codes. The item names in this group start with &6 and end with one
     * {0} slot.
     */
    @Path("setup.main-inventory.start-message-configuration.name")
    private String setupMainInventoryStartMessageConfigurationName = "&6Startnachricht: {0}";
    /**
     * The first entry is a single space rather than an empty string and acts as a spacer line
     * above the three lines of text.
     */
    @Path("setup.main-inventory.start-message-configuration.lore")
    private List<String> setupMainInventoryStartMessageConfigurationLore = Arrays.asList(" ",
            "&7Möchtest du beim Starten des Plugins",
            "&7alle Informationen über den",
            "&7Startvorgang erhalten?");
    //Updater Config
    @Path("setup.main-inventory.update-configuration.title")
    private String setupMainInventoryUpdateConfigurationTitle = "Update Konfiguration";
    @Path("setup.main-inventory.update-configuration.search-for-updates.name")
    private String setupMainInventoryUpdateConfigurationSearchForUpdatesName = "&6Nach Updates suchen: {0}";
    @Path("setup.main-inventory.update-configuration.auto-update.name")
    private String setupMainInventoryUpdateConfigurationAutoUpdateName = "&6Automatische Updates: {0}";
    @Path("setup.main-inventory.update-configuration.notification-name")
    private String setupMainInventoryUpdateConfigurationNotificationName = "&6Updatebenachrichtigung: {0}";
    /**
     * Seven entries: a spacer, then one question for each of the three update toggles above, in
     * the same order as those names.
     */
    @Path("setup.main-inventory.update-configuration.lore")
    private List<String> setupMainInventoryUpdateConfigurationLore = Arrays.asList(" ",
            "&7Soll beim Starten nach Updates",
            "&7gesucht werden?",
            "&7Sollen Updates automatisch",
            "&7heruntergeladen und installiert werden?",
            "&7Möchtest du beim Joinen",
            "&7Updatebenachrichtigungen erhalten?");
    //NPC Settings
    @Path("setup.main-inventory.npc-configuration.title")
    private String setupMainInventoryNPCConfigurationTitle = "NPC Konfiguration";
    /**
     * The {0} slot follows &7, so the skin value is shown in that colour.
     */
    @Path("setup.main-inventory.npc-configuration.skin.name")
    private String setupMainInventoryNPCConfigurationSkinName = "&6Skin: &7{0}";
    /**
     * The text offers two modes, OWN and INDIVIDUAL.
     */
    @Path("setup.main-inventory.npc-configuration.skin.lore")
    private List<String> setupMainInventoryNPCConfigurationSkinLore = Arrays.asList(" ",
            "&7Du kannst zwischen OWN und INDIVIDUAL wählen.",
            "&7Bei OWN wird der eigene Skin angezeigt",
            "&7und bei INDIVIDUAL wird ein Skin angezeigt,",
            "&7der in der Config eingestellt",
            "&7oder per Spielernamen werden kann");
    /**
     * Repeats the six lines of skin.lore word for word, then adds a spacer and a right-click hint
     * for setting the skin from a player.
     */
    @Path("setup.main-inventory.npc-configuration.skin.lore-individual")
    private List<String> setupMainInventoryNPCConfigurationSkinLoreIndividual = Arrays.asList(" ",
            "&7Du kannst zwischen OWN und INDIVIDUAL wählen.",
            "&7Bei OWN wird der eigene Skin angezeigt",
            "&7und bei INDIVIDUAL wird ein Skin angezeigt,",
            "&7der in der Config eingestellt",
            "&7oder per Spielernamen werden kann",
            " ",
            "&9Rechtsklick&7, um den Skin über",
            "&7einen Spieler festzulegen");
    /**
     * Repeats the same six base lines as the two lists above, then shows the chosen skin in {0}.
     * Changing the base wording means editing all three lists.
     */
    @Path("setup.main-inventory.npc-configuration.skin.lore-individual-set")
    private List<String> setupMainInventoryNPCConfigurationSkinLoreIndividualSet = Arrays.asList(" ",
            "&7Du kannst zwischen OWN und INDIVIDUAL wählen.",
            "&7Bei OWN wird der eigene Skin angezeigt",
            "&7und bei INDIVIDUAL wird ein Skin angezeigt,",
            "&7der in der Config eingestellt",
            "&7oder per Spielernamen werden kann",
            " ",
            "&6Skin: &7{0}");
    /**
     * Chat message shown when a skin lookup by player name finds nobody.
     */
    @Path("setup.main-inventory.npc-configuration.skin.player-not-found")
    private String setupMainInventoryNPCConfigurationSkinPlayerNotFound = "{prefix}&cDieser Spieler wurde nicht gefunden!";
    /**
     * This label and the sneak label below each end with one {0} slot after a &6 label.
     */
    @Path("setup.main-inventory.npc-configuration.look-at-player.name")
    private String setupMainInventoryNPCConfigurationLookAtPlayerName = "&6Spieler anschauen: {0}";
    @Path("setup.main-inventory.npc-configuration.sneak-to-player.name")
    private String setupMainInventoryNPCConfigurationSneakToPlayerName =  "&6Spieler ansneaken: {0}";
    /**
     * Chat error asking for a player name for the NPC skin.
     */
    @Path("setup.main-inventory.npc-configuration.playername-missing")
    private String setupMainInventoryNPCConfigurationPlayernameMissing = "{prefix}&cBitte gebe einen Spielernamen für den NPC Skin an!";
    // Location Settings
    @Path("setup.main-inventory.location-configuration.title")
    private String setupMainInventoryLocationConfigurationTitle = "Location Konfiguration";
    /**
     * The {0} slot shows the current storage place, which the lore below names as FILE or MYSQL.
     */
    @Path("setup.main-inventory.location-configuration.storage-place.name")
    private String setupMainInventoryLocationConfigurationStoragePlaceName = "&6Speicherort: &7{0}";
    /**
     * Ends with only a left-click hint to switch to MYSQL.
     */
    @Path("setup.main-inventory.location-configuration.storage-place.lore")
    private List<String> setupMainInventoryLocationConfigurationStoragePlaceLore = Arrays.asList(" ",
            "&7Du kannst zwischen FILE und MYSQL wählen.",
            "&7Bei FILE werden alle Locations",
            "&7in einer Datei gespeichert,",
            "&7bei MYSQL wird logischerweise",
            "&7alles in MySQL gespeichert",
            " ",
            "&6Linksklick&7, um zu MYSQL zu wechseln");
    /**
     * A short form with no description lines: a spacer, then left-click and right-click hints.
     */
    @Path("setup.main-inventory.location-configuration.storage-place.lore-mysql")
    private List<String> setupMainInventoryLocationConfigurationStoragePlaceLoreMySQL = Arrays.asList(
            " ",
            "&6Linksklick&7, um zu FILE zu wechseln",
            "&9Rechtsklick&7, um die MySQL Daten einzustellen");
    /**
     * Five numbered slots in order: {0} host, {1} username, {2} password, {3} database, {4} port.
     * Arguments must be supplied in that order to land in the right line.
     */
    @Path("setup.main-inventory.location-configuration.storage-place.lore-mysql-datas")
    private List<String> setupMainInventoryLocationConfigurationStoragePlaceLoreMySQLDatas = Arrays.asList(" ",
            "&6Host: &7{0}",
            "&6Username: &7{1}",
            "&6Password: &7{2}",
            "&6Database: &7{3}",
            "&6Port: &7{4}",
            " ",
            "&6Linksklick&7, um zu FILE zu wechseln",
            "&9Rechtsklick&7, um die MySQL Daten neu einzustellen");


    // Language Settings
    @Path("setup.main-inventory.language-configuration.title")
    private String setupMainInventoryLanguageConfigurationTitle = "Sprachen Konfiguration";
    /**
     * Toggle label with one trailing {0} slot, like the other setting names.
     */
    @Path("setup.main-inventory.language-configuration.enabled.name")
    private String setupMainInventoryLanguageConfigurationEnabledName = "&6Language-System: {0}";
    @Path("setup.main-inventory.language-configuration.storage-place.name")
    private String setupMainInventoryLanguageConfigurationStoragePlaceName = "&6Speicherort für Nachrichten: &7{0}";
    /**
     * Unlike the location lore, it states that a MySQL connection is always needed because the
     * player's language is stored there, and it ends with both left-click and right-click hints.
     */
    @Path("setup.main-inventory.language-configuration.storage-place.lore")
    private List<String> setupMainInventoryLanguageConfigurationStoragePlaceLore = Arrays.asList(" ",
            "&7Du kannst zwischen FILE und MYSQL wählen.",
            "&7Bei FILE werden alle Nachrichten",
            "&7in einer Locales Datei gespeichert,",
            "&7bei MYSQL wird logischerweise",
            "&7alles in MySQL gespeichert",
            "&7Eine MySQL Verbindung ist immer nötig,",
            "&7da die Sprache des Spielers in",
            "&7MySQL gespeichert wird",
            " ",
            "&6Linksklick&7, um zu MYSQL zu wechseln",
            "&9Rechtsklick&7, um die MySQL Daten einzustellen");
    /**
     * Same three entries as the location lore-mysql list, under the language key.
     */
    @Path("setup.main-inventory.language-configuration.storage-place.lore-mysql")
    private List<String> setupMainInventoryLanguageConfigurationStoragePlaceLoreMySQL = Arrays.asList(
            " ",
            "&6Linksklick&7, um zu FILE zu wechseln",
            "&9Rechtsklick&7, um die MySQL Daten einzustellen");
    /**
     * Same five-slot order as the location MySQL data list: host, username, password, database,
     * port.
     */
    @Path("setup.main-inventory.language-configuration.storage-place.lore-mysql-datas")
    private List<String> setupMainInventoryLanguageConfigurationStoragePlaceLoreMySQLDatas = Arrays.asList(" ",
            "&6Host: &7{0}",
            "&6Username: &7{1}",
            "&6Password: &7{2}",
            "&6Database: &7{3}",
            "&6Port: &7{4}",
            " ",
            "&6Linksklick&7, um zu FILE zu wechseln",
            "&9Rechtsklick&7, um die MySQL Daten neu einzustellen");
    /**
     * The {0} slot shows the default language after a &7 code.
     */
    @Path("setup.main-inventory.language-configuration.default.name")
    private String setupMainInventoryLanguageConfigurationDefaultName = "&6Standard-Sprache: &7{0}";

    // -------- Other things -----------
     @Path("npc.head-lines") private List<String> npcHeadLines = Arrays.asList("&6CPS: &7{0} &8& &7{1}", "&6Schlag mich!");

    // -------------- Sub Commands -----------------

    @Path("language-command.usage")
    private List<String> languageCommandUsage = Collections.singletonList("{prefix}&7/language <{0}>");

    /**
     * The one {0} slot holds the newly chosen language. The usage list above comes from
     * Collections.singletonList, which is immutable, so even set throws, unlike the Arrays.asList
     * lists.
     */
    @Path("language-command.message")
    private String languageCommandMessage = "{prefix}&7Du hast deine Sprache in &e{0} &7geändert.";
}
