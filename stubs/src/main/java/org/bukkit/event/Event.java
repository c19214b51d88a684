package org.bukkit.event;

/** Bukkit API stand-in: an event handed to listeners, which may cancel it. */
public abstract class Event {
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
