// Stand-in for the host: a file that isn't valid YAML for a configuration.
package org.bukkit.configuration;

public class InvalidConfigurationException extends Exception {

    public InvalidConfigurationException(String message) {
        super(message);
    }
}
