/*
 * Holds the messages of one language file, keyed by the value of each @Path field.
 * loadFileMessages takes them straight from the field values, while loadMySQLMessages treats those
 * values as defaults and reads a per-language table asynchronously. In that table, stored rows win
 * and missing defaults are inserted. Both methods reuse or register the shared Language whose key
 * is the file name without ".yml", so the map and language stay unset until one of them runs.
 */
package de.ralvenor.language.api.data;

import com.google.common.util.concurrent.Futures;

import de.ralvenor.config.Config;
import de.ralvenor.config.Path;
import de.ralvenor.language.LanguageManager;
import de.ralvenor.mysql.AsyncExecutor;
import de.ralvenor.mysql.MySQLCallback;
import de.ralvenor.mysql.Row;
import de.ralvenor.mysql.Rows;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessagesFile extends Config {

    private Language language;
    /**
     * Values are either a String or a List<String>.
     */
    private HashMap<String, Object> messages;

    /**
     * Creates a MessagesFile with a specific CONFIG_FILE.
     *
     * @param configFile The config file which should be used by the config.
     */
    public MessagesFile(File configFile) {
        // CONFIG_FILE comes from Config; its name without ".yml" keys the language, e.g. "en.yml"
        // gives "en".
        this.CONFIG_FILE = configFile;
        messages = new HashMap<String, Object>();
    }

    /**
     * Loads the default messages, which are saved in the class variables into the messages map.
     */
    public void loadFileMessages() {
        try {
            // getDeclaredFields sees only fields declared on the runtime subclass, not inherited
            // ones, so defaults must be declared there.
            for (Field field : this.getClass().getDeclaredFields()) {
                if (field.isAnnotationPresent(Path.class)) {
                    String key = field.getAnnotation(Path.class).value();
                    // Needed to read private fields.
                    field.setAccessible(true);
                    Object message = field.get(this);
                    messages.put(key, message);
                }
            }
        } catch (IllegalAccessException e) {
            // The exception ends the loop, and fields read before it stay in the map.
            e.printStackTrace();
        }

        // Reusing a registered Language makes every file with this name share one object; a new
        // one takes the "locales-name" default, or null if no field has that path.
        if (Language.getLanguage(CONFIG_FILE.getName().replace(".yml", "")) != null) {
            language = Language.getLanguage(CONFIG_FILE.getName().replace(".yml", ""));
        } else {
            language = new Language(CONFIG_FILE.getName().replace(".yml", ""),
                    (String) messages.get("locales-name"));
            Language.getLanguages().add(language);
        }
    }

    /**
     * Loads the messages from MySQL into the messages map and inserts missing default messages
     * from the class variables into the table.
     */
    public void loadMySQLMessages() {
        // The name stays null here and is set further down.
        if (Language.getLanguage(CONFIG_FILE.getName().replace(".yml", "")) == null) {
            this.language = new Language(CONFIG_FILE.getName().replace(".yml", ""), null);
            Language.getLanguages().add(language);
        } else {
            this.language = Language.getLanguage(CONFIG_FILE.getName().replace(".yml", ""));
        }

        // Creates locales table when it does not already exist
        LanguageManager.getInstance().getMySQLAPI().executeUpdate(LanguageManager.getInstance().getDatabase(),
                "CREATE TABLE IF NOT EXISTS `" + LanguageManager.getInstance().getPlugin().getName().toLowerCase() + "_messages" + "_" + this.language.getFileName() + "`(`key` VARCHAR(100), `message` TEXT);");

        // After each stored key is removed below, this holds only the defaults the table lacks.
        // Example: plugin "Lobby" and file "de.yml" use table "lobby_messages_de".
        HashMap<String, Object> defaultMessages = new HashMap<String, Object>();
        try {
            for (Field field : this.getClass().getDeclaredFields()) {
                if (field.isAnnotationPresent(Path.class)) {
                    String key = field.getAnnotation(Path.class).value();
                    field.setAccessible(true);
                    Object message = field.get(this);
                    defaultMessages.put(key, message);
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Gives the language a name at once, before the query returns; the callback overwrites it.
        this.language.setName((String) defaultMessages.get("locales-name"));

        // The callback runs on AsyncExecutor after this method returns, so the messages map may
        // still be empty just after the call.
        Futures.addCallback(LanguageManager.getInstance().getMySQLAPI().executeQuery(LanguageManager.getInstance().getDatabase(),
                "SELECT * FROM `" + LanguageManager.getInstance().getPlugin().getName().toLowerCase() + "_messages" + "_" + this.language.getFileName() + "`;"), new MySQLCallback<Rows>() {

            @Override
            public void onSuccess(Rows result) {
                for (Row row : result.all()) {
                    String key = row.getString("key");
                    String message = row.getString("message");

                    // Removing the key marks it as already stored, so it is not inserted again.
                    defaultMessages.remove(key);
                    // A bracketed text becomes a list, e.g. "[a;b]" gives ["a", "b"].
                    if (message.startsWith("[") && message.endsWith("]")) {
                        List<String> list = stringToList(message);

                        MessagesFile.this.messages.put(key, list);
                    } else MessagesFile.this.messages.put(key, message);
                }

                for (Map.Entry<String, Object> entry : defaultMessages.entrySet()) {
                    if (entry.getValue() instanceof String) {
                        LanguageManager.getInstance().getMySQLAPI().executeUpdate(LanguageManager.getInstance().getDatabase(),
                                "INSERT INTO `" + LanguageManager.getInstance().getPlugin().getName().toLowerCase() + "_messages" + "_" + MessagesFile.this.language.getFileName() + "`(`key`, `message`) VALUES (?, ?);",
                                entry.getKey(), entry.getValue());
                    } else {
                        // Any value that is not a String is cast to List<String> and stored in
                        // bracket form.
                        LanguageManager.getInstance().getMySQLAPI().executeUpdate(LanguageManager.getInstance().getDatabase(),
                                "INSERT INTO `" + LanguageManager.getInstance().getPlugin().getName().toLowerCase() + "_messages" + "_" + MessagesFile.this.language.getFileName() + "`(`key`, `message`) VALUES (?, ?);",
                                entry.getKey(), listToString((List<String>) entry.getValue()));
                    }

                    // Inserted defaults also enter the map, so each @Path key ends up with a
                    // value.
                    MessagesFile.this.messages.put(entry.getKey(), entry.getValue());
                }
                // Takes the stored "locales-name" if the table had it, otherwise the default just
                // inserted.
                MessagesFile.this.language.setName((String) MessagesFile.this.messages.get("locales-name"));

                defaultMessages.clear();
            }
        }, AsyncExecutor.getInstance());
    }

    /**
     * Joins with ";" inside brackets: ["a", "b"] gives "[a;b]", and an empty list gives "[]"
     * because there is no trailing ";" to cut.
     */
    private String listToString(List<String> list) {
        String output = "[";

        for (String s : list) output += s + ";";

        if (output.endsWith(";")) output = output.substring(0, output.length() - 1);
        output += "]";

        return output;
    }

    /**
     * Removes every bracket, even inner ones, then splits on ";"; the result is a mutable
     * ArrayList.
     */
    private List<String> stringToList(String s) {
        String[] split = s.replace("[", "").replace("]", "").split(";");
        List<String> list = new ArrayList<>();

        list.addAll(Arrays.asList(split));

        return list;
    }

    /**
     * @return language
     */
    public Language getLanguage() {
        // Null until one of the load methods has run.
        return this.language;
    }

    /**
     * Messages Map.
     *
     * @return messages
     */
    public HashMap<String, Object> getMessages() {
        // Returns the live map, which the async callback keeps filling.
        return messages;
    }

}
