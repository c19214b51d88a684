package org.bukkit.event;

import java.lang.annotation.*;

/** Bukkit API stand-in: marks a listener's method that takes an event. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EventHandler {
}
