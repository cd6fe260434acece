/*
 * Handles the "language" command (alias "lang"), which lets a player choose the language of their
 * messages. The constructor fills a cached list of language names from the manager's loaded
 * message files. execute matches the first argument against all registered languages and stores
 * the match for the player's UUID; otherwise it sends a usage text listing the cached names. The
 * most recently constructed instance is kept in a static field, so other commands can call
 * updateLanguages after the message files are reloaded.
 */
package de.ralvenor.cpstester.commands;

import de.ralvenor.cpstester.CPSTester;
import de.ralvenor.language.LanguageManager;
import de.ralvenor.language.api.LanguageAPI;
import de.ralvenor.language.api.data.Language;
import de.ralvenor.language.api.data.MessagesFile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class LanguageCommand extends Command {

    // --------------------------------------------------- instance ----------------------------------------------------

    private static LanguageCommand instance;

    // -------------------------------------------------- variables ----------------------------------------------------

    private CPSTester cpsTester;
    private LanguageAPI languageAPI;

    // language
    private List<String> availableLanguages = new ArrayList<>();

    // ------------------------------------------------- constructor ---------------------------------------------------

    public LanguageCommand(CPSTester cpsTester) {
        super("language");
        LanguageCommand.instance = this;
        setAliases(Collections.singletonList("lang"));
        this.cpsTester = cpsTester;
        this.languageAPI = LanguageManager.getInstance().getLanguageAPI();

        updateLanguages();
    }

    // ---------------------------------------------- execute command -------------------------------------------------

    @Override
    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        // Non-players get the no-Permission text through the overload without a player, so no
        // per-player language applies.
        if (!(sender instanceof Player)) {
            sender.sendMessage(languageAPI.getMessage("no-Permission"));
            return false;
        }

        Player player = (Player) sender;

        if (args.length >= 1) {
            String lang = args[0];
            Language language = null;
            // Matching is case-insensitive and runs over Language.getLanguages(), not over the
            // cached name list.
            for (Language registered : Language.getLanguages()) {
                if (registered.getName().equalsIgnoreCase(lang)) {
                    language = registered;
                    break;
                }
            }

            if (language == null) {
                // List.toString gives for example "[a, b]"; removing the brackets leaves "a, b" as
                // the placeholder for the usage lines.
                for (String message : languageAPI.getList(player, "language-command.usage",
                        availableLanguages.toString().replace("[", "")
                                .replace("]", "")
                )) {
                    player.sendMessage(message);
                }
                return false;
            }

            languageAPI.setLanguage(player.getUniqueId(), language);
            player.sendMessage(languageAPI.getMessage(player, "language-command.message", language.getName()));
            return false;
        }

        for (String message : languageAPI.getList(player, "language-command.usage",
                availableLanguages.toString().replace("[", "")
                        .replace("]", "")
        )) {
            player.sendMessage(message);
        }
        return false;
    }

    // ---------------------------------------------- update language -------------------------------------------------

    public void updateLanguages() {
        // Cleared first so that calls made after a reload replace the names instead of appending
        // duplicates.
        availableLanguages.clear();
        for (MessagesFile messagesFile : LanguageManager.getInstance().getMessagesFiles()) {
            availableLanguages.add(messagesFile.getLanguage().getName());
        }
    }

    // ------------------------------------------------- getter --------------------------------------------------------

    public static LanguageCommand getInstance() {
        return instance;
    }

}
