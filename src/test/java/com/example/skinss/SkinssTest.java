/*
 * JUnit tests that drive the mod through the Launcher. Each test starts it on a temporary game
 * folder, copies the alex.png, cape.png and wings.gif fixtures into the mod folders and checks
 * that a join first draws the default Steve skin. Tests type /skinss commands or send packets on
 * SkinssNetworking.CHANNEL. They then compare the drawn description line, or the state held in
 * PlayerSkinData, SkinssClient and SkinssConfig.
 */
package com.example.skinss;

import static org.junit.jupiter.api.Assertions.*;

import com.example.skinss.data.PlayerSkinData;
import com.example.skinss.network.SkinssNetworking;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;
import net.minecraftforge.network.PacketDistributor;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Launcher;
import standin.Mixins;

class SkinssTest {
    /**
     * Expected description of a player with no mod skin or cape.
     */
    static final String STEVE = "drawn: skin=minecraft:textures/entity/player/wide/steve.png model=WIDE cape=null elytra=null";
    static final Path DATA = Path.of("src/test/resources");
    @TempDir
    Path game;
    UUID me = UUID.randomUUID();
    /**
     * Matches the dash-free UUID used in the skinss texture paths.
     */
    String id = hex(me);
    byte[] png;

    static String hex(UUID uuid) {
        return uuid.toString().replace("-", "");
    }

    /**
     * A GIF cape is expected at frame 0 for both cape and elytra, with the slim model.
     */
    static String slimWithGif(UUID uuid) {
        String id = hex(uuid);
        return "drawn: skin=skinss:skin/" + id + " model=SLIM cape=skinss:cape/" + id + "/0 elytra=skinss:cape/" + id + "/0";
    }

    @BeforeEach
    void join() throws Exception {
        Launcher.start(game);
        for (String file : new String[] {"skins/alex.png", "capes/cape.png", "capes/wings.gif"})
            Files.copy(DATA.resolve(file), game.resolve("skinss/" + file));
        png = Files.readAllBytes(DATA.resolve("skins/alex.png"));
        assertEquals(STEVE, Launcher.drawn(Launcher.join(me)));
    }

    @Test
    void launcherListsFilesAndDrawsPlayer() throws Exception {
        // Runs the Launcher in a separate JVM with the game folder as its working directory and
        // feeds one command on standard input, then closes that input.
        Process p = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"), "standin.Launcher")
                .directory(game.toFile()).start();
        p.getOutputStream().write("/skinss list\n".getBytes());
        p.getOutputStream().close();
        String out = new String(p.getInputStream().readAllBytes());
        assertTrue(out.contains("Skins: alex.png\n") && out.contains(STEVE), out);
    }

    @Test
    void list() {
        assertTrue(Launcher.type("/skinss list").startsWith("Skins: alex.png\nCapes: cape.png, wings.gif\n"));
    }

    @Test
    void skin() {
        assertTrue(Launcher.type("/skinss skin alex.png slim").endsWith("skin=skinss:skin/" + id + " model=SLIM cape=null elytra=null"));
    }

    @Test
    void cape() {
        // A PNG cape has no frame suffix and is also used as the elytra.
        assertTrue(Launcher.type("/skinss cape cape.png").endsWith("cape=skinss:cape/" + id + " elytra=skinss:cape/" + id));
    }

    @Test
    void removeCape() {
        Launcher.type("/skinss cape cape.png");
        assertTrue(Launcher.type("/skinss remove cape").endsWith("cape=null elytra=null"));
        assertFalse(SkinssConfig.getInstance().hasCape());
    }

    @Test
    void unknownFileChangesNothing() {
        // An unlisted name yields only the failure line and leaves the drawing and config
        // unchanged.
        assertEquals("failure: No such file: x.png\n" + STEVE, Launcher.type("/skinss skin x.png"));
        assertFalse(SkinssConfig.getInstance().hasSkin());
    }

    @Test
    void savedChoiceIsWornAtNextJoin() throws Exception {
        Launcher.type("/skinss skin alex.png slim");
        Launcher.type("/skinss cape wings.gif");
        // Restarting on the same folder with a new UUID checks that the saved choice is worn on
        // join and reaches the server store.
        Launcher.start(game);
        UUID next = UUID.randomUUID();
        assertEquals(slimWithGif(next), Launcher.drawn(Launcher.join(next)));
        assertTrue(PlayerSkinData.getSkin(next) != null && PlayerSkinData.isCapeGif(next));
    }

    @Test
    void gifCapeAnimates() throws Exception {
        SkinssClient.applyCapeFromFile(game.resolve("skinss/capes/wings.gif").toFile(), me);
        assertEquals("skinss:cape/" + id + "/0", SkinssClient.getCapeTexture(me).toString());
        // Whether frame 1 shows after 500 ms depends on the frame delays in wings.gif.
        Thread.sleep(500);
        assertEquals("skinss:cape/" + id + "/1", SkinssClient.getCapeTexture(me).toString());
    }

    @Test
    void syncedCapeThatIsNoGifIsShownStatic() {
        // PNG bytes flagged as a GIF are expected to show as a static cape with no frame suffix.
        SkinssNetworking.CHANNEL.send(new SkinssNetworking.SyncTextureS2C(me, "cape", "-", true, png), PacketDistributor.ALL.noArg());
        assertEquals("skinss:cape/" + id, SkinssClient.getCapeTexture(me).toString());
    }

    @Test
    void uploadIsStoredAndSentToClients() {
        // The uploaded model must reach both the server store and the client map for this player.
        SkinssNetworking.CHANNEL.send(new SkinssNetworking.UploadTextureC2S("skin", "slim", false, png), PacketDistributor.SERVER.noArg());
        assertEquals("slim", PlayerSkinData.getSkinModel(me));
        assertEquals("slim", SkinssClient.playerModels.get(me));
    }

    @Test
    void removalIsDroppedEverywhere() {
        Launcher.type("/skinss skin alex.png");
        SkinssNetworking.CHANNEL.send(new SkinssNetworking.RemoveTextureC2S("skin"), PacketDistributor.SERVER.noArg());
        assertNull(PlayerSkinData.getSkin(me));
        assertNull(SkinssClient.playerSkins.get(me));
    }

    @Test
    void joiningPlayerReceivesStoredSkinsAndCapes() throws Exception {
        UUID other = UUID.randomUUID();
        PlayerSkinData.setSkin(other, png, "slim");
        PlayerSkinData.setCape(other, Files.readAllBytes(DATA.resolve("capes/wings.gif")), true);
        Launcher.join(UUID.randomUUID());
        // Data stored for another UUID must be drawn for that player after someone else joins.
        assertEquals(slimWithGif(other), Launcher.drawn(Mixins.newPlayer(other)));
    }
}
