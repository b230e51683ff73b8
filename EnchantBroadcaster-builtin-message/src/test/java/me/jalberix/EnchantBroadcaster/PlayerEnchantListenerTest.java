/*
 * Checks where the builtin-message listener's fixed-format announcement goes: to every joined
 * player when Broadcast_Message_server_wide? is true, and only to enchant.broadcast holders when
 * it is false.
 */
package me.jalberix.EnchantBroadcaster;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Enables the plugin with this module's listener on the stand-in server and has alice enchant. */
public class PlayerEnchantListenerTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    String enchant(String serverWide) throws Exception {
        File data = new File(dir.newFolder(), "plugins/EnchantBroadcaster");
        data.mkdirs();
        Files.write(new File(data, "config.yml").toPath(), ("Enchant: {MOTD: false, 'Broadcast_Message_server_wide?': " + serverWide + "}").getBytes(UTF_8));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Server server = new Server(data.getParentFile().getParentFile(), new PrintStream(out, true, "UTF-8"));
        server.load(new File("target/classes"));
        server.run("join alice");
        server.run("join bob enchant.broadcast");
        // The enchantments are given in this order and kept in it, so the expected line lists
        // Feather Falling before Punch, and ARROW_KNOCKBACK checks that Punch wins over the
        // shorter KNOCKBACK match.
        server.run("enchant alice IRON_LEGGINGS 12 PROTECTION_FALL=3 ARROW_KNOCKBACK=1");
        return new String(out.toByteArray(), UTF_8);
    }

    @Test
    public void announcementGoesToEveryoneOnlyWhenServerWide() throws Exception {
        // Iron leggings get "a pair of:" in gray, and only the last enchantment loses its trailing
        // ", ".
        String line = "alice\u00A7e enchanted \u00A7ea pair of: \u00A77Iron Leggings\u00A7e with the enchantment(s): \u00A7aFeather Falling:\u00A7f 3, \u00A72Punch:\u00A7f 1\u00A7e which cost: \u00A7a12 exp \n";
        assertEquals("[alice] " + line + "[bob] " + line, enchant("true"));
        // alice lacks enchant.broadcast, so with the flag off only bob receives the line.
        assertEquals("[bob] " + line, enchant("false"));
    }
}
