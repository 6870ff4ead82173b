// Stand-in for CraftBukkit's CraftPlayer (v1_12_R1): every player the stand-in server knows, online
// or not, with an offline-mode UUID. What reaches the player is printed under the player's name.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.v1_12_R1.EntityPlayer;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.entity.Player;

public class CraftPlayer implements Player {
    private final CraftServer server;
    private final String name;
    private final UUID uuid;
    private final EntityPlayer handle = new EntityPlayer();
    private final Set<String> permissions = new HashSet<String>();
    private World world;
    private boolean op;
    private boolean online;
    private boolean played;
    private boolean banned;

    public CraftPlayer(CraftServer server, String name) {
        this.server = server;
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.world = server.getWorld("world");
    }

    public EntityPlayer getHandle() {
        return handle;
    }

    public void join(int ping) {
        handle.ping = ping;
        online = true;
        played = true;
    }

    public void quit() {
        online = false;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOp(boolean value) {
        op = value;
    }

    public void addPermission(String node) {
        permissions.add(node);
    }

    public void setWorld(World world) {
        this.world = world;
    }

    public void setBanned(boolean value) {
        banned = value;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public boolean hasPlayedBefore() {
        return played;
    }

    @Override
    public boolean isBanned() {
        return banned;
    }

    /** An operator holds every node. */
    @Override
    public boolean hasPermission(String node) {
        // In Bukkit an operator still lacks a registered node whose default is false or not-op,
        // while this stub lets op pass every check.
        return op || permissions.contains(node);
    }

    @Override
    public void sendMessage(String message) {
        server.print(name, message);
    }

    @Override
    public CraftServer getServer() {
        return server;
    }

    @Override
    public World getWorld() {
        return world;
    }

    @Override
    public Location getLocation() {
        return new Location(world);
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        server.print(name, "(sound " + sound + ", volume " + volume + ", pitch " + pitch + ")");
    }

    @Override
    public void damage(double amount) {
        server.print(name, "(damaged by " + amount + ")");
    }

    @Override
    public void kickPlayer(String message) {
        // CraftBukkit's kick fires PlayerKickEvent and then the quit, while this stub only prints
        // the message and marks the player offline, and no listener hears of it.
        server.print(name, "(kicked: " + message + ")");
        online = false;
    }
}
