// Stand-in for the Bukkit API's Sound: the sounds the plug-in plays.
package org.bukkit;

public enum Sound {
    BLOCK_ANVIL_PLACE,
    ENTITY_CHICKEN_EGG,
    ENTITY_GHAST_SCREAM
}
