package org.bukkit;

/** Bukkit API stand-in: a chunk of a plain world, where every chunk is loaded. */
public class Chunk {
}
