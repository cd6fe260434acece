/*
 * Names the two places locales can be kept: file or MySQL.
 */
package de.ralvenor.language.data;

public enum LocalesStoragePlace {

    FILE, MYSQL;

}
