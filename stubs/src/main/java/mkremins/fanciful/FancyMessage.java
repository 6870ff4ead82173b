// Stand-in for fanciful's FancyMessage (its repository is gone): a chat message built of parts,
// each with its text and optionally a colour, a hover tooltip and a click action. A player gets it
// as the JSON chat component the game's tellraw takes; any other sender gets the plain text.
package mkremins.fanciful;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonArray;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class FancyMessage {
    private final JsonArray parts = new JsonArray();

    public FancyMessage(String text) {
        then(text);
    }

    public FancyMessage then(String text) {
        JsonObject part = new JsonObject();
        part.addProperty("text", text);
        parts.add(part);
        return this;
    }

    public FancyMessage color(ChatColor color) {
        last().addProperty("color", color.name().toLowerCase());
        return this;
    }

    public FancyMessage tooltip(String text) {
        last().add("hoverEvent", event("show_text", text));
        return this;
    }

    public FancyMessage command(String command) {
        last().add("clickEvent", event("run_command", command));
        return this;
    }

    public FancyMessage suggest(String command) {
        last().add("clickEvent", event("suggest_command", command));
        return this;
    }

    public void send(CommandSender sender) {
        if (sender instanceof Player) {
            JsonObject message = new JsonObject();
            message.addProperty("text", "");
            message.add("extra", parts);
            sender.sendMessage(message.toString());
            return;
        }
        StringBuilder plain = new StringBuilder();
        for (JsonElement element : parts) {
            JsonObject part = element.getAsJsonObject();
            if (part.has("color")) {
                plain.append(ChatColor.valueOf(part.get("color").getAsString().toUpperCase()));
            }
            plain.append(part.get("text").getAsString());
        }
        sender.sendMessage(plain.toString());
    }

    private JsonObject last() {
        return parts.get(parts.size() - 1).getAsJsonObject();
    }

    private static JsonObject event(String action, String value) {
        JsonObject event = new JsonObject();
        event.addProperty("action", action);
        event.addProperty("value", value);
        return event;
    }
}
