package minecraft16.autocrafters;

import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in for the bStats telemetry client: it sends nothing. */
public class Metrics {
    public Metrics(JavaPlugin plugin) {
    }
}
