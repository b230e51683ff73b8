// Stand-in for Bukkit's Player: a player of the stand-in server, who has exactly the permissions given at join.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.Collection;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
    private final PrintStream out;
    private final String name;
    private final Collection<String> permissions;

    public Player(PrintStream out, String name, Collection<String> permissions) {
        this.out = out;
        this.name = name;
        this.permissions = permissions;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return name;
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    @Override
    public boolean hasPermission(String name) {
        return permissions.contains(name);
    }

    /** Prints what the player receives as "[NAME] text". */
    @Override
    public void sendMessage(String message) {
        out.println("[" + name + "] " + message);
    }
}
