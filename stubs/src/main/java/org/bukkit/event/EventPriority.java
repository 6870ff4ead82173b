// Stand-in for the Bukkit API's EventPriority: handlers of an earlier constant run first.
package org.bukkit.event;

public enum EventPriority {
    NORMAL,
    HIGH
}
