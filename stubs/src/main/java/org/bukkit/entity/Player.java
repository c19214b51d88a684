package org.bukkit.entity;

/** Bukkit API stand-in: a player, who clicks in inventories. */
public class Player {
}
