/*
 * Drives the whole EnchantBroadcaster plugin through a fresh Server for each scenario and checks
 * what players see, what lands in log.txt, and how the update check and /update behave. play
 * builds a new temporary root on each call, optionally writes config.yml, clears the shared
 * capture buffer, loads target/classes and runs the given lines, returning everything printed.
 * Because play reassigns server and data, later checks on files or events refer to the folder of
 * the most recent call.
 */
package me.jalberix.EnchantBroadcaster;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Enables the plugin from target/classes on the stand-in server and plays players against it. */
public class EnchantBroadcasterTest {
    /**
     * Cost 30 with two enchantments. With no config.yml written, the expected ANNOUNCEMENT is what
     * the plugin's default template produces for this line.
     */
    static final String ENCHANT = "enchant alice DIAMOND_SWORD 30 DAMAGE_ALL=5 FIRE_ASPECT=2";
    /**
     * "Sharpness: 5, " keeps its comma while the last enchantment loses the trailing ", ", and
     * each § pair is a ChatColor's toString value.
     */
    static final String ANNOUNCEMENT = "\u00A76alice \u00A7eenchanted \u00A7bDiamond Sword \u00A7ewith \u00A7dSharpness: 5, \u00A7cFire Asepct: 2 \u00A7efor 30 levels!\n";

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    /**
     * The buffer is shared by every play call in a test, which is why play resets it first.
     */
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    Server server;
    File data;

    /** Starts a server in a new folder, with config.yml holding config (none when null), and plays the lines. */
    String play(String config, String... lines) throws Exception {
        File root = dir.newFolder();
        data = new File(root, "plugins/EnchantBroadcaster");
        if (config != null) {
            data.mkdirs();
            Files.write(new File(data, "config.yml").toPath(), config.getBytes(UTF_8));
        }
        out.reset();
        server = new Server(root, new PrintStream(out, true, "UTF-8"));
        // Classes are read from target/classes, so the plugin must be compiled before the tests
        // run.
        server.load(new File("target/classes"));
        for (String line : lines) {
            server.run(line);
        }
        return new String(out.toByteArray(), UTF_8);
    }

    @Test
    public void enableSavesTheConfigAndRegistersBothListeners() throws Exception {
        // A null config writes no file, so the assertion on the next line shows that
        // saveDefaultConfig created config.yml.
        String output = play(null, "join alice", ENCHANT);
        assertTrue(new File(data, "config.yml").exists());
        // With the default config the MOTD is on, so alice's join line comes before the
        // announcement.
        assertTrue(output.startsWith("[alice] \u00A76[EB]"));
        assertTrue(output.endsWith("[alice] " + ANNOUNCEMENT));
    }

    @Test
    public void announcementReachesOnlyBroadcastHoldersWhenNotServerWide() throws Exception {
        String config = "Enchant: {MOTD: false, 'Broadcast_Message_server_wide?': false}";
        // MOTD off keeps the join lines out, and alice has no enchant.broadcast, so only bob's
        // copy is printed.
        assertEquals("[bob] " + ANNOUNCEMENT, play(config, "join alice", "join bob enchant.broadcast", ENCHANT));
    }

    @Test
    public void enchantLogIsAppendedOnlyWhenLogIsOn() throws Exception {
        play(null, "join alice", ENCHANT);
        String log = new String(Files.readAllBytes(new File(data, "log.txt").toPath()), UTF_8);
        // The entry sits between the two blank lines written around it, hence the leading "\n" and
        // the trailing "\n\n". The double space after "]" comes from the time ending in a space
        // and the listener adding another.
        assertTrue(log, log.matches("\n\\[ENCHANT\\]: Time\\[\\d\\d/\\d\\d/\\d\\d - \\d\\d:\\d\\d:\\d\\d\\]  alice enchanted their Diamond Sword with the following enchantments Sharpness: 5, Fire Asepct: 2 which cost: 30 exp!\n\n"));
        // This call uses a new folder, so a missing log.txt proves nothing was written with Log
        // off.
        play("Enchant: {Log: false}", "join alice", ENCHANT);
        assertFalse(new File(data, "log.txt").exists());
    }

    @Test
    public void joinMessageNamesVersionAndNameOnlyWhenMotdIsOn() throws Exception {
        assertEquals("[alice] \u00A76[EB] \u00A73This server is Running version \u00A7e1.0\u00A73 of EnchantBroadcaster\n", play(null, "join alice"));
        assertEquals("", play("Enchant: {MOTD: false}", "join alice"));
    }

    @Test
    public void cancelledEnchantIsNeitherLoggedNorAnnounced() throws Exception {
        play(null, "join alice");
        // The event is built and called directly because a played enchant line cannot be
        // cancelled.
        EnchantItemEvent event = new EnchantItemEvent(server.getOnlinePlayers().iterator().next(), new ItemStack(Material.DIAMOND_SWORD), 30, Collections.singletonMap(new Enchantment("DAMAGE_ALL"), 5));
        event.setCancelled(true);
        server.getPluginManager().callEvent(event);
        // The buffer still holds alice's join message, which does not contain "enchanted".
        assertFalse(new String(out.toByteArray(), UTF_8).contains("enchanted"));
        assertFalse(new File(data, "log.txt").exists());
    }

    /** Writes an update document for version, whose file holds "new jar", and gives a config.yml that names it. */
    String update(String version, String notify) throws Exception {
        // "new jar" is 7 bytes, the size that later shows as "(7 bytes)" in the notice.
        File jar = dir.newFile();
        Files.write(jar.toPath(), "new jar".getBytes(UTF_8));
        File latest = dir.newFile();
        Files.write(latest.toPath(), ("{name: EB 2.0, version: '" + version + "', file: '" + jar.toURI() + "'}").getBytes(UTF_8));
        return "Enchant: {MOTD: false}\nUpdate: {notify: " + notify + ", url: '" + latest.toURI() + "'}";
    }

    @Test
    public void joinNoticeGoesToNotifyHoldersWhenAnUpdateIsFound() throws Exception {
        // bob joins without enchant.notify, so only alice receives the two notice lines.
        String notice = "[alice] \u00A7aAn update is available: EB 2.0(7 bytes)\n[alice] \u00A7aType /update if you would like to update.\n";
        assertEquals(notice, play(update("2.0", "true"), "join alice enchant.notify", "join bob"));
        // With notify false, no notice is sent even to a holder of enchant.notify.
        assertEquals("", play(update("2.0", "false"), "join alice enchant.notify"));
    }

    @Test
    public void updateCheckFindsNoUpdateAtTheSameVersionOrAnUnreachableAddress() throws Exception {
        // A version equal to the running one, 1.0, leaves update false, so no notice is sent.
        assertEquals("", play(update("1.0", "true"), "join alice enchant.notify"));
        ByteArrayOutputStream warnings = new ByteArrayOutputStream();
        StreamHandler handler = new StreamHandler(warnings, new SimpleFormatter());
        // checkUpdate warns on the "Minecraft" logger, so a handler there captures the message.
        Logger.getLogger("Minecraft").addHandler(handler);
        String missing = new File(dir.getRoot(), "missing.yml").toURI().toString();
        // The join still ends with the MOTD line and no notice follows, because the failed check
        // leaves update false.
        assertTrue(play("Update: {url: '" + missing + "'}", "join alice enchant.notify").endsWith("of EnchantBroadcaster\n"));
        // StreamHandler buffers its output, so it must be flushed before the text is read.
        handler.flush();
        assertTrue(warnings.toString().contains("WARNING: [EnchantBroadcaster] Could not check for an update at " + missing));
    }

    @Test
    public void updateCommandDownloadsTheFoundJarIntoTheUpdateFolder() throws Exception {
        play(update("2.0", "true"), "join alice enchant.notify", "alice /update");
        // The jar here is target/classes, so getFile().getName() is "classes" and the download
        // lands at plugins/update/classes.
        assertEquals("new jar", new String(Files.readAllBytes(new File(data.getParentFile(), "update/classes").toPath()), UTF_8));
        // Each load gives fresh static fields, so update starts false again and the version 1.0
        // document does not set it.
        assertEquals("[alice] \u00A7aNo update is available.\n", play(update("1.0", "true"), "join alice enchant.notify", "alice /update"));
        // onCommand returns before mkdirs when no update is found, so the folder is never created.
        assertFalse(new File(data.getParentFile(), "update").exists());
    }
}
