/*
 * Keeps each player's language in a map keyed by UUID and backs it with the player_languages table
 * through MySQLAPI. Queries return futures whose callbacks run on AsyncExecutor, so loadLanguage
 * and setLanguage return before the table, and for loadLanguage the map, has changed. getLanguage
 * only reads the map and gives null for a player not loaded yet. While the LanguageManager is
 * disabled, the database isn't touched and lookups fall back to the default language. The
 * constructor schedules a delayed load for players already online, and the setters let
 * initWithMySQL swap the handle and database.
 */
package de.ralvenor.language.api;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import de.ralvenor.language.LanguageManager;
import de.ralvenor.language.api.data.Language;
import de.ralvenor.language.api.events.PlayerLanguageUpdateEvent;
import de.ralvenor.mysql.AsyncExecutor;
import de.ralvenor.mysql.MySQLAPI;
import de.ralvenor.mysql.MySQLCallback;
import de.ralvenor.mysql.Rows;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class MessageAPI implements LanguageAPI {

    // Filled on the async executor and read on the main thread.
    private Map<UUID, Language> languages = Collections.synchronizedMap(new HashMap<>());
    private MySQLAPI mySQLAPI;
    private String database;

    /**
     * mySQLAPI may be null in file-only use, which the delayed task checks. Because the task reads
     * the field only when it runs, a handle set through setMySQLAPI within the 100-tick delay is
     * the one used.
     */
    public MessageAPI(MySQLAPI mySQLAPI, String database) {
        this.mySQLAPI = mySQLAPI;
        this.database = database;
        // Load the languages of players already online after a delay of 100 ticks
        Bukkit.getScheduler().runTaskLaterAsynchronously(LanguageManager.getInstance().getPlugin(), () -> {
            if (this.mySQLAPI != null) {
                for (Player all : Bukkit.getOnlinePlayers()) {
                    loadLanguage(all.getUniqueId());
                }
            }
        }, 100L);
    }

    @Override
    public Language getLanguage(UUID uniqueId) {
        // The cache is checked before enabled, so a language cached earlier still wins after the
        // manager is disabled.
        if (languages.containsKey(uniqueId)) return languages.get(uniqueId);
        if (!LanguageManager.getInstance().isEnabled())
            return Language.getLanguage(LanguageManager.getInstance().getDefaultLanguage());
        // Reached only for an uncached player while enabled, so this yields null.
        return languages.getOrDefault(uniqueId, null);
    }

    @Override
    public ListenableFuture<Language> getLanguageFromMySQL(UUID uniqueId) {
        if (!LanguageManager.getInstance().isEnabled())
            return Futures.immediateFuture(Language.getLanguage(LanguageManager.getInstance().getDefaultLanguage()));
        // Reads the table directly without touching the cache. A missing row gives the default
        // language and, unlike loadLanguage, inserts nothing.
        return Futures.transform(mySQLAPI.executeQuery(database, "SELECT * FROM `player_languages` WHERE `uuid` = ?;", uniqueId.toString()),
                result -> {
                    if (result.noneMatch()) return Language.getLanguage(LanguageManager.getInstance().getDefaultLanguage());
                    return Language.getLanguage(result.first().getString("language"));
                }, AsyncExecutor.getInstance());
    }

    @Override
    public void loadLanguage(UUID uniqueId) {
        // When disabled, the cached entry is dropped so that getLanguage falls back to the default
        // language; no query follows.
        if (languages.containsKey(uniqueId)) {
            if (!LanguageManager.getInstance().isEnabled()) languages.remove(uniqueId);
        }
        if (!LanguageManager.getInstance().isEnabled()) return;
        Futures.addCallback(mySQLAPI.executeQuery(database, "SELECT * FROM `player_languages` WHERE `uuid` = ?;", uniqueId.toString()), new MySQLCallback<Rows>() {
            @Override
            public void onSuccess(Rows result) {
                if (result.noneMatch()) {
                    // A player without a row gets the default language stored and cached. The
                    // cache is filled right away instead of waiting for the insert to finish.
                    mySQLAPI.executeUpdate(database, "INSERT INTO `player_languages`(`uuid`, `language`) VALUES (?, ?);", uniqueId.toString(), LanguageManager.getInstance().getDefaultLanguage());
                    languages.put(uniqueId, Language.getLanguage(LanguageManager.getInstance().getDefaultLanguage()));
                    return;
                }
                // The table has no key on uuid, so if several rows exist only the first is used.
                languages.put(uniqueId, Language.getLanguage(result.first().getString("language")));
            }
        }, AsyncExecutor.getInstance());
    }

    @Override
    public void unloadLanguage(UUID uniqueId) {
        languages.remove(uniqueId);
    }

    @Override
    public void setLanguage(UUID uniqueId, Language language) {
        // When disabled, nothing changes: no cache entry, no event and no database write.
        if (!LanguageManager.getInstance().isEnabled()) return;
        Player player = Bukkit.getPlayer(uniqueId);
        // Only an online player gets the cache update and the event. The event fires on the
        // calling thread before the database write starts; an offline player only gets the write.
        if (player != null) {
            languages.put(player.getUniqueId(), language);
            Bukkit.getPluginManager().callEvent(new PlayerLanguageUpdateEvent(player, language));
        }
        // Looks the row up first and then inserts or updates, because the table has no unique key
        // on uuid to write against directly.
        Futures.addCallback(mySQLAPI.executeQuery(database, "SELECT * FROM `player_languages` WHERE `uuid` = ?;", uniqueId.toString()), new MySQLCallback<Rows>() {
            @Override
            public void onSuccess(Rows result) {
                if (result.noneMatch()) {
                    mySQLAPI.executeUpdate(database, "INSERT INTO `player_languages`(`uuid`, `language`) VALUES (?, ?);", uniqueId.toString(), language.getFileName());
                } else {
                    mySQLAPI.executeUpdate(database, "UPDATE `player_languages` SET `language` = ? WHERE `uuid` = ?;", language.getFileName(), uniqueId.toString());
                }
            }
        }, AsyncExecutor.getInstance());
    }

    @Override
    public void updateLanguage(UUID uniqueId, Language language) {
        // Changes only the cache, only for an online player, with no event and no database write.
        if (Bukkit.getPlayer(uniqueId) == null) return;
        languages.put(uniqueId, language);
    }

    /**
     * Used by initWithMySQL; each later query reads the field again, so the new handle applies
     * from the next query on.
     */
    public void setMySQLAPI(MySQLAPI mySQLAPI) {
        this.mySQLAPI = mySQLAPI;
    }

    public void setDatabase(String database) {
        this.database = database;
    }
}
