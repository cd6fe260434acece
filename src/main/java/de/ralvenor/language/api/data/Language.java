/*
 * Keeps one shared registry of languages, each found by its file name and carrying a changeable
 * display name.
 */
package de.ralvenor.language.api.data;

import java.util.ArrayList;
import java.util.List;

public class Language {

    /**
     * Shared by all callers; getLanguages returns this same list, so adding to it registers a
     * language.
     */
    private static List<Language> languages = new ArrayList<>();

    private String fileName, name;

    public Language(String fileName, String name) {
        this.fileName = fileName;
        this.name = name;
    }

    /**
     * Null when no file name matches.
     */
    public static Language getLanguage(String fileName) {
        return languages.stream().filter(language -> language.getFileName().equals(fileName)).findFirst().orElse(null);
    }

    public static List<Language> getLanguages() {
        return languages;
    }

    public String getFileName() {
        return this.fileName;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
