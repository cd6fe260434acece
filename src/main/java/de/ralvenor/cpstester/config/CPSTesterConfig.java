/*
 * Plugin settings, with each field bound by @Path to a dotted configuration key and holding its
 * initializer value until something else sets it. Lombok generates accessors, equals, hashCode and
 * toString from these fields. The constructor only records which file backs the instance in the
 * inherited CONFIG_FILE.
 */
package de.ralvenor.cpstester.config;

import de.ralvenor.config.Config;
import de.ralvenor.config.Path;
import de.ralvenor.cpstester.data.DisplayedSkin;
import de.ralvenor.language.data.LocalesStoragePlace;
import de.ralvenor.location.data.LocationStoragePlace;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.File;

/**
 * Because equals, hashCode and toString are generated from the fields, adding a field changes all
 * three, and toString includes the password fields.
 */
@Setter
@Getter
@EqualsAndHashCode
@ToString
public class CPSTesterConfig extends Config{

    @Path("start-message.enabled")
    private boolean startMessageEnabled = true;

    @Path("update-check.enabled")
    private boolean updateCheckEnabled = true;

    /**
     * Downloading is off by default, unlike the other update-check switches.
     */
    @Path("update-check.auto-download")
    private boolean updateCheckAutoDownload = false;

    @Path("update-check.notification")
    private boolean updateCheckNotification = true;

    @Path("location.storage-place")
    private LocationStoragePlace locationStoragePlace = LocationStoragePlace.FILE;

    /**
     * The location MySQL settings sit under location.mysql; the string values are placeholders
     * until configured.
     */
    @Path("location.mysql.host")
    private String locationMySQLHost = "host";
    @Path("location.mysql.username")
    private String locationMySQLUsername = "username";
    @Path("location.mysql.password")
    private String locationMySQLPassword = "password";
    @Path("location.mysql.database")
    private String locationMySQLDatabase = "database";
    /**
     * 3306 is MySQL's standard port.
     */
    @Path("location.mysql.port")
    private int locationMySQLPort = 3306;

    /**
     * The NPC's skin source starts as OWN; the value and signature keys below sit under
     * npc.skin-data.
     */
    @Path("npc.skin")
    private DisplayedSkin npcSkin = DisplayedSkin.OWN;
    @Path("npc.skin-data.value")
    private String npcSkinDataValue = "";
    @Path("npc.skin-data.signature")
    private String npcSkinDataSignature = "";
    @Path("npc.look-at-player")
    private boolean npcLookAtPlayer = true;
    @Path("npc.sneak-to-player")
    private boolean npcSneakToPlayer = false;

    @Path("language-system.enabled")
    private boolean languageSystemEnabled = false;
    @Path("language-system.command.enabled")
    private boolean languageSystemCommandEnabled = true;
    @Path("language-system.default")
    private String languageSystemDefault = "en_EN";
    @Path("language-system.locales-storage-place")
    private LocalesStoragePlace languageSystemLocalesStoragePlace = LocalesStoragePlace.FILE;

    /**
     * Separate connection settings from the location ones, so the two groups can point at
     * different servers.
     */
    @Path("language-system.mysql.host")
    private String languageSystemMySQLHost = "host";
    @Path("language-system.mysql.username")
    private String languageSystemMySQLUsername = "username";
    @Path("language-system.mysql.password")
    private String languageSystemMySQLPassword = "password";
    @Path("language-system.mysql.database")
    private String languageSystemMySQLDatabase = "database";
    @Path("language-system.mysql.port")
    private int languageSystemMySQLPort = 3306;

    public CPSTesterConfig(File configFile){
        // The file is only stored here; this constructor reads nothing from it.
        CONFIG_FILE = configFile;
    }

}
