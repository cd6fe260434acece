/*
 * Holds the shared state of the language system. A lazily created singleton keeps the plugin, the
 * message files, the storage place, the database handle and the default language, and the
 * LanguageAPI default methods reach it through getInstance. init stores the settings, builds a
 * MessageAPI, loads every message file through reload and then creates the player_languages table
 * if a MySQL handle was given. initWithMySQL later switches an initialised manager to MySQL
 * storage, repoints the existing MessageAPI and loads the languages of online players.
 */
package de.ralvenor.language;

import de.ralvenor.config.InvalidConfigurationException;
import de.ralvenor.language.api.LanguageAPI;
import de.ralvenor.language.api.MessageAPI;
import de.ralvenor.language.api.data.Language;
import de.ralvenor.language.api.data.MessagesFile;
import de.ralvenor.language.data.LocalesStoragePlace;
import de.ralvenor.mysql.MySQLAPI;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class LanguageManager {

    private static LanguageManager instance;
    private JavaPlugin plugin;
    /**
     * Starts as an empty list. init appends to it, while initWithMySQL and setMessagesFiles
     * replace the list object, so a caller still holding the old list stops seeing changes.
     */
    private List<MessagesFile> messagesFiles;
    private LanguageAPI languageAPI;
    private String database;
    private String defaultLanguage;
    private MySQLAPI mySQLAPI;
    private LocalesStoragePlace localesStoragePlace;
    /**
     * When false, MessageAPI skips all database work and answers with the default language.
     */
    private boolean enabled;

    public LanguageManager() {
        messagesFiles = new ArrayList<>();
    }

    public boolean init(JavaPlugin plugin, LocalesStoragePlace localesStoragePlace, MySQLAPI mySQLAPI, String database, String defaultLanguage, List<MessagesFile> messagesFiles, boolean enabled) {
        this.plugin = plugin;
        this.localesStoragePlace = localesStoragePlace;
        this.mySQLAPI = mySQLAPI;
        // Copies the entries into this manager's own list, so calling init twice keeps the files
        // from both calls, and addLanguage grows this list rather than the caller's.
        this.messagesFiles.addAll(messagesFiles);
        this.database = database;
        this.defaultLanguage = defaultLanguage;
        // The MessageAPI constructor reads the plugin through getInstance to schedule its delayed
        // load, so plugin must be assigned first and init must run on the singleton.
        languageAPI = new MessageAPI(this.mySQLAPI, this.database);
        this.enabled = enabled;
        // Messages load before the table check, so they are available even when the database is
        // disconnected; the return value only reports the MySQL state.
        reload();
        return initMySQL();
    }

    /**
     * Needs languageAPI to already be a MessageAPI, as built by init, because it updates that
     * object through casts instead of creating a new one.
     */
    public void initWithMySQL(MySQLAPI mySQLAPI, String database, List<MessagesFile> messagesFiles, String defaultLanguage) {
        this.localesStoragePlace = LocalesStoragePlace.MYSQL;
        this.mySQLAPI = mySQLAPI;
        this.database = database;
        this.messagesFiles = messagesFiles;
        this.defaultLanguage = defaultLanguage;
        this.enabled = true;
        initMySQL();
        ((MessageAPI) languageAPI).setDatabase(database);
        ((MessageAPI) languageAPI).setMySQLAPI(mySQLAPI);
        reload();
        // Loads online players now, because the MessageAPI's own delayed load ran only once, when
        // it was built.
        for (Player all : Bukkit.getOnlinePlayers()) {
            languageAPI.loadLanguage(all.getUniqueId());
        }
    }

    /**
     * Created on first call without synchronisation, so the first call should come from a single
     * thread.
     */
    public static LanguageManager getInstance() {
        if (instance == null) {
            instance = new LanguageManager();
        }
        return instance;
    }

    /**
     * Matches by the language's file name, so two Language objects with the same file name share
     * one file. Returns the first match, or null when none is registered, which LanguageAPI turns
     * into "N/A".
     */
    public MessagesFile getMessagesFile(Language language) {
        return messagesFiles.stream()
                .filter(messagesFile -> messagesFile.getLanguage().getFileName().equals(language.getFileName()))
                .findFirst()
                .orElse(null);
    }

    public void reload() {
        // In FILE mode each file is cleared and read again, so keys removed from a file disappear
        // after a reload.
        // A file that can't be read is reported and keeps the values it last read, or its
        // defaults; the files after it still load.
        if (localesStoragePlace == LocalesStoragePlace.FILE) {
            for (MessagesFile messagesFile : this.messagesFiles) {
                messagesFile.getMessages().clear();
                try {
                    messagesFile.init();
                } catch (InvalidConfigurationException e) {
                    e.printStackTrace();
                }
                messagesFile.loadFileMessages();
            }
        } else {
            // Any storage place other than FILE lands here; the files are neither cleared nor
            // re-initialised, only refilled from MySQL.
            for (MessagesFile messagesFile : this.messagesFiles) {
                messagesFile.loadMySQLMessages();
            }
        }
    }

    /**
     * Returns true when no MySQL handle exists, which means file-only use, and false when the
     * handle is disconnected. The table keeps the uuid as 36 characters of text and the language's
     * file name in at most 5 characters.
     */
    private boolean initMySQL() {
        if (mySQLAPI == null) return true;
        if (!mySQLAPI.isConnected()) return false;
        mySQLAPI.executeUpdate(this.database, "CREATE TABLE IF NOT EXISTS `player_languages`(`uuid` VARCHAR(36), `language` VARCHAR(5));");
        return true;
    }

    public JavaPlugin getPlugin() {
        return plugin;
    }

    public List<MessagesFile> getMessagesFiles() {
        return messagesFiles;
    }

    public void setMessagesFiles(List<MessagesFile> messagesFiles) {
        this.messagesFiles = messagesFiles;
    }

    public LanguageAPI getLanguageAPI() {
        return languageAPI;
    }

    public void setLanguageAPI(LanguageAPI languageAPI) {
        this.languageAPI = languageAPI;
    }

    public String getDatabase() {
        return database;
    }

    public String getDefaultLanguage() {
        return defaultLanguage;
    }

    public MySQLAPI getMySQLAPI() {
        return mySQLAPI;
    }

    public LocalesStoragePlace getLocalesStoragePlace() {
        return localesStoragePlace;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
