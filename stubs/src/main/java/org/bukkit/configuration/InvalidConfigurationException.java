package org.bukkit.configuration;

/** Bukkit API stand-in: a configuration file that is not valid YAML. */
public class InvalidConfigurationException extends Exception {
    public InvalidConfigurationException(Throwable cause) {
        super(cause);
    }
}
