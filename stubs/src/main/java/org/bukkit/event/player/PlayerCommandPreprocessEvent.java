// Stand-in for the Bukkit API's PlayerCommandPreprocessEvent: fired when a player types a command,
// before the command runs. The message is the whole line, with its slash.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerCommandPreprocessEvent extends PlayerEvent {
    private final String message;

    public PlayerCommandPreprocessEvent(Player player, String message) {
        super(player);
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
