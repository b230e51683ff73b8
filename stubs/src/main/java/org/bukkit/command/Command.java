// Stand-in for Bukkit's Command: the command that a sender runs, handed to onCommand.
package org.bukkit.command;

public class Command {
}
