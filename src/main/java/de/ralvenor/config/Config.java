package de.ralvenor.config;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * A YAML file mirrored by the {@link Path} fields of the concrete class. The values the fields are
 * declared with are the defaults.
 */
public abstract class Config {

    protected File CONFIG_FILE;

    /**
     * Reads every key the file holds into its field, then saves, so keys missing from the file are
     * written with their defaults. An enum is read by constant name; an unknown name leaves the field
     * null. A missing file leaves every default; a file that isn't YAML fails and is left as it is.
     */
    public void init() throws InvalidConfigurationException {
        YamlConfiguration configuration = new YamlConfiguration();
        try {
            if (CONFIG_FILE.exists()) {
                configuration.load(CONFIG_FILE);
            }
            for (Field field : getClass().getDeclaredFields()) {
                if (!field.isAnnotationPresent(Path.class) || !configuration.contains(field.getAnnotation(Path.class).value())) {
                    continue;
                }
                Object value = configuration.get(field.getAnnotation(Path.class).value());
                field.setAccessible(true);
                field.set(this, field.getType().isEnum() ? toEnumConstant(field.getType(), value) : value);
            }
        } catch (IOException | org.bukkit.configuration.InvalidConfigurationException | IllegalAccessException | IllegalArgumentException exception) {
            throw new InvalidConfigurationException("Couldn't read " + CONFIG_FILE, exception);
        }
        save();
    }

    /**
     * Writes every field to its key, enums by constant name, and creates the folders of the file. A null
     * field leaves what the file holds.
     */
    public void save() throws InvalidConfigurationException {
        YamlConfiguration configuration = YamlConfiguration.loadConfiguration(CONFIG_FILE);
        try {
            for (Field field : getClass().getDeclaredFields()) {
                if (!field.isAnnotationPresent(Path.class)) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(this);
                if (value != null) {
                    configuration.set(field.getAnnotation(Path.class).value(), value instanceof Enum ? ((Enum<?>) value).name() : value);
                }
            }
            configuration.save(CONFIG_FILE);
        } catch (IllegalAccessException | IOException exception) {
            throw new InvalidConfigurationException("Couldn't save " + CONFIG_FILE, exception);
        }
    }

    private static Object toEnumConstant(Class<?> type, Object name) {
        for (Object constant : type.getEnumConstants()) {
            if (((Enum<?>) constant).name().equals(String.valueOf(name))) {
                return constant;
            }
        }
        return null;
    }
}
