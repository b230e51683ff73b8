// Stand-in for Bukkit's Bukkit class: gives the running stand-in Server.
package org.bukkit;

public final class Bukkit {
    static Server server;

    public static Server getServer() {
        return server;
    }
}
