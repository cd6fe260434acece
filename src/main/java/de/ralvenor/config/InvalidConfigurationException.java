package de.ralvenor.config;

/**
 * A config file that can't be read into its fields or can't be written.
 */
public class InvalidConfigurationException extends Exception {

    public InvalidConfigurationException(String message, Throwable cause) {
        super(message, cause);
    }
}
