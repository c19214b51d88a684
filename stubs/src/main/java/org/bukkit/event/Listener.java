package org.bukkit.event;

/** Bukkit API stand-in: a class whose @EventHandler methods take events. */
public interface Listener {
}
