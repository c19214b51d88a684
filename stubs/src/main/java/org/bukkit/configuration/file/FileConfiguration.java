package org.bukkit.configuration.file;

import org.bukkit.configuration.MemorySection;

/** Bukkit API stand-in: a configuration read from a file. */
public abstract class FileConfiguration extends MemorySection {
}
