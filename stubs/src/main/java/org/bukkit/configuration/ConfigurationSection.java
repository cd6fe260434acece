// Stand-in for the host: a section of a configuration, addressed by dotted paths.
package org.bukkit.configuration;

import java.util.Set;

public interface ConfigurationSection {

    Set<String> getKeys(boolean deep);

    boolean contains(String path);

    Object get(String path);

    String getString(String path);

    double getDouble(String path);

    ConfigurationSection getConfigurationSection(String path);

    void set(String path, Object value);
}
