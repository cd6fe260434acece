/*
 * Turns message keys into text for a player or a language. The Player and UUID overloads resolve a
 * Language through getLanguage, and the Language overloads find its MessagesFile on the
 * LanguageManager singleton. They then fill numbered placeholders, placeholders naming other keys,
 * and & colour codes. Calls without a player use the manager's default language. Any failed step
 * is logged and answered with "N/A", or a one-element list of it, rather than an exception.
 * Implementations supply storage and persistence of each player's language, and addLanguage
 * registers a further messages file at runtime.
 */
package de.ralvenor.language.api;

import com.google.common.util.concurrent.ListenableFuture;

import de.ralvenor.config.InvalidConfigurationException;
import de.ralvenor.language.LanguageManager;
import de.ralvenor.language.api.data.Language;
import de.ralvenor.language.api.data.MessagesFile;
import de.ralvenor.language.data.LocalesStoragePlace;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public interface LanguageAPI {

    default String getMessage(String key, String... arguments) {
        return getMessage(Language.getLanguage(LanguageManager.getInstance().getDefaultLanguage()), key, arguments);
    }

    default String getMessage(Player player, String key, String... arguments) {
        return getMessage(player.getUniqueId(), key, arguments);
    }

    /**
     * A null language, which MessageAPI returns for a player whose language isn't cached yet,
     * gives "N/A".
     */
    default String getMessage(UUID uniqueId, String key, String... arguments) {
        Language language = getLanguage(uniqueId);
        if (language == null) {
            // The player is looked up only for the log line, which shows "?" when the player isn't
            // online.
            Player player = Bukkit.getPlayer(uniqueId);
            Logger.getGlobal().warning("Can't find language of player " + (player != null ? player.getName() : "?") + " (" + uniqueId.toString() + ")");
            return "N/A";
        }
        return getMessage(language, key, arguments);
    }

    default String getMessage(Language language, String key, String... arguments) {
        MessagesFile messagesFile = LanguageManager.getInstance().getMessagesFile(language);
        if (messagesFile == null) {
            Logger.getGlobal().warning("Can't find messages file of language " + language.getName());
            return "N/A";
        }
        // Checking the key first tells a missing key apart from a value of the wrong type; a key
        // holding a list gives "N/A" here and has to be read with getList.
        if (!messagesFile.getMessages().containsKey(key)) {
            Logger.getGlobal().warning("Can't find message for key " + key + " in language " + language.getName());
            return "N/A";
        }
        Object object = messagesFile.getMessages().get(key);
        if (!(object instanceof String)) {
            Logger.getGlobal().warning("Message for key " + key + " in language " + language.getName() + " isn't a string");
            return "N/A";
        }
        String message = String.valueOf(object);

        // Arguments replace {0}, {1} and so on in argument order. Example: "Team {0} has {1}
        // points" with ("red", "3") gives "Team red has 3 points". Because the replacements run
        // one after another, an argument that itself contains {1} is then replaced by the next
        // argument.
        for (int i = 0; i < arguments.length; i++) {
            message = message.replace("{" + i + "}", arguments[i]);
        }

        // Each entry whose key appears in the message as {key} is inlined after its own numbered
        // placeholders and colour codes are filled. Example: prefix "&7[Info]" and message
        // "{prefix} Hello" give "§7[Info] Hello". Placeholders inside inlined text are only filled
        // if the map iteration reaches their key afterwards, so nesting depends on the map's
        // order.
        for (Map.Entry<String, Object> entry : messagesFile.getMessages().entrySet()) {
            if (message.contains("{" + entry.getKey() + "}")) {
                // Non-string entries, such as lists, aren't inlined, so their {key} stays in the
                // text as written.
                if (entry.getValue() instanceof String) {
                    String entryText = (String) entry.getValue();
                    for (int i = 0; i < arguments.length; i++) {
                        entryText = entryText.replace("{" + i + "}", arguments[i]);
                    }
                    // Only lowercase colour codes 0 to 9 and a to f become section signs;
                    // formatting codes such as &l and uppercase letters stay as typed.
                    for (String farbCode : Arrays.asList("0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f")) {
                        entryText = entryText.replace("&" + farbCode, "§" + farbCode);
                    }
                    message = message.replace("{" + entry.getKey() + "}", entryText);
                }
            }
        }

        // Converts the message's own codes. Inlined text was already converted, so the outcome is
        // the same either way.
        for (String farbCode : Arrays.asList("0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f")) {
            message = message.replace("&" + farbCode, "§" + farbCode);
        }

        return message;
    }

    default List<String> getList(String key, String... arguments) {
        return getList(Language.getLanguage(LanguageManager.getInstance().getDefaultLanguage()), key, arguments);
    }

    default List<String> getList(Player player, String key, String... arguments) {
        return getList(player.getUniqueId(), key, arguments);
    }

    default List<String> getList(UUID uniqueId, String key, String... arguments) {
        Language language = getLanguage(uniqueId);
        if (language == null) {
            Player player = Bukkit.getPlayer(uniqueId);
            Logger.getGlobal().warning("Can't find language of player " + (player != null ? player.getName() : "?") + " (" + uniqueId.toString() + ")");
            return Collections.singletonList("N/A");
        }
        return getList(language, key, arguments);
    }

    /**
     * Same steps as getMessage, but the value must be a List, and each element must be a String
     * because the elements are cast without a check.
     */
    default List<String> getList(Language language, String key, String... arguments) {
        MessagesFile messagesFile = LanguageManager.getInstance().getMessagesFile(language);
        if (messagesFile == null) {
            Logger.getGlobal().warning("Can't find messages file of language " + language.getName());
            return Collections.singletonList("N/A");
        }
        if (!messagesFile.getMessages().containsKey(key)) {
            Logger.getGlobal().warning("Can't find messages for key " + key + " in language " + language.getName());
            return Collections.singletonList("N/A");
        }
        Object object = messagesFile.getMessages().get(key);
        if (!(object instanceof List)) {
            Logger.getGlobal().warning("Message for key " + key + " in language " + language.getName() + " isn't a list");
            return Collections.singletonList("N/A");
        }
        // The stored list is never modified; every call builds a new one.
        List<String> messages = new ArrayList<>();

        for (String message : (List<String>) object) {
            for (int i = 0; i < arguments.length; i++) {
                message = message.replace("{" + i + "}", arguments[i]);
            }
            for (String farbCode : Arrays.asList("0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f")) {
                message = message.replace("&" + farbCode, "§" + farbCode);
            }
            messages.add(message);
        }

        // index follows the for-each position so that set can write the changed line back. set
        // replaces an element without changing the list's size, so the iteration isn't disturbed.
        for (Map.Entry<String, Object> entry : messagesFile.getMessages().entrySet()) {
            int index = 0;
            for (String message : messages) {
                if (message.contains("{" + entry.getKey() + "}")) {
                    if (entry.getValue() instanceof String) {
                        String entryText = (String) entry.getValue();
                        for (int i = 0; i < arguments.length; i++) {
                            entryText = entryText.replace("{" + i + "}", arguments[i]);
                        }
                        for (String farbCode : Arrays.asList("0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f")) {
                            entryText = entryText.replace("&" + farbCode, "§" + farbCode);
                        }
                        message = message.replace("{" + entry.getKey() + "}", entryText);
                        messages.set(index, message);
                    }
                }
                index++;
            }
        }

        return messages;
    }

    default Language getLanguage(Player player) {
        return getLanguage(player.getUniqueId());
    }

    /**
     * Returns the cached language of the player, or null when it is unknown.
     */
    Language getLanguage(UUID uniqueId);

    ListenableFuture<Language> getLanguageFromMySQL(UUID uniqueId);

    void loadLanguage(UUID uniqueId);

    void unloadLanguage(UUID uniqueId);

    /**
     * A file whose init fails is printed and still registered and loaded. Because getMessagesFile
     * returns the first match, a file added for a language that already has one is never used for
     * lookups.
     */
    default void addLanguage(MessagesFile messagesFile) {
        try {
            messagesFile.init();
        } catch (InvalidConfigurationException e) {
            e.printStackTrace();
        }
        LanguageManager.getInstance().getMessagesFiles().add(messagesFile);
        if (LanguageManager.getInstance().getLocalesStoragePlace() == LocalesStoragePlace.MYSQL) {
            messagesFile.loadMySQLMessages();
        } else {
            messagesFile.loadFileMessages();
        }
    }

    void setLanguage(UUID uniqueId, Language language);

    /**
     * In MessageAPI, setLanguage updates the cache, fires an event and writes the database, while
     * updateLanguage only changes the cache of an online player.
     */
    void updateLanguage(UUID uniqueId, Language language);
}
