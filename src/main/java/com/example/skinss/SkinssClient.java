/*
 * Keeps per-player skin, cape and model overrides on the client, keyed by UUID, and fills them
 * from local files or from bytes the server relays. After login a short delay passes, then the
 * locally selected skin and cape are applied on the client thread. Each apply decodes the image,
 * registers it under an id built from type and UUID, records it in the maps, and uploads the raw
 * file bytes when the server has the channel. GIF capes live in animatedCapes with their first
 * frame mirrored into playerCapes, and getCapeTexture prefers a running animation. Server sync and
 * removal messages write into the same maps.
 */
package com.example.skinss;

import com.example.skinss.network.SkinssNetworking;
import com.mojang.blaze3d.platform.NativeImage;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Client-side skin/cape management. Stores textures by player UUID.
 */
public final class SkinssClient {

    // Separate UUID-indexed maps for skins and capes
    public static final Map<UUID, ResourceLocation> playerSkins = new HashMap<>();
    /**
     * Holds the static cape or, for a GIF, its first frame, which getCapeTexture returns whenever
     * the animation reports it is not animated.
     */
    public static final Map<UUID, ResourceLocation> playerCapes = new HashMap<>();
    /**
     * Values are only "slim" or "default": every writer in these files maps any other input, null
     * included, to "default" before storing.
     */
    public static final Map<UUID, String> playerModels = new HashMap<>();
    /**
     * Every path here that removes or replaces an entry calls dispose on the old instance before
     * dropping it.
     */
    public static final Map<UUID, AnimatedCape> animatedCapes = new HashMap<>();

    private SkinssClient() {
    }

    public static void initClient() {
        MinecraftForge.EVENT_BUS.register(SkinssClient.class);
        MinecraftForge.EVENT_BUS.register(SkinssCommand.class);
    }

    /* ══════════════════════════════════════════════════════════════
     *  LOGIN — wait, load from config, upload to server
     * ══════════════════════════════════════════════════════════════ */

    @SubscribeEvent
    public static void onLoggingIn(ClientPlayerNetworkEvent.LoggingIn e) {
        // Waits on a separate named thread so the event thread is not blocked, then passes
        // applySavedTextures to the client executor so texture registration and map writes happen
        // on the game thread.
        new Thread(() -> {
            try {
                // Fixed 1200 ms delay; an interrupt only cuts the wait short, and the textures are
                // still applied.
                Thread.sleep(1200);
            } catch (InterruptedException ignored) {
            }
            Minecraft.m_91087_().execute(SkinssClient::applySavedTextures);
        }, "skinss-apply").start();
    }

    public static void applySavedTextures() {
        SkinssConfig cfg = SkinssConfig.getInstance();
        Minecraft mc = Minecraft.m_91087_();
        // A null f_91074_ makes the whole call a no-op, with no texture loaded and nothing
        // uploaded.
        if (mc.f_91074_ == null) return;
        UUID myUuid = mc.f_91074_.m_20148_();

        if (cfg.hasSkin()) {
            // selectedSkin is resolved against SKIN_DIR; a file deleted since it was chosen is
            // skipped with no message.
            File skinFile = new File(SkinssMod.SKIN_DIR, cfg.selectedSkin);
            if (skinFile.exists())
                applySkinFromFile(skinFile, myUuid, cfg.isSlim() ? "slim" : "default");
        }
        if (cfg.hasCape()) {
            File capeFile = new File(SkinssMod.CAPE_DIR, cfg.selectedCape);
            if (capeFile.exists())
                applyCapeFromFile(capeFile, myUuid);
        }
    }

    public static void applySkinFromFile(File file, UUID uuid, String model) {
        // The texture is registered before the maps change, so a decode failure returns here and
        // leaves the previous skin and model in place.
        ResourceLocation tex = loadAndRegisterTexture(file, "skin", uuid);
        if (tex == null) return;
        playerSkins.put(uuid, tex);
        // Any model other than "slim", compared case-insensitively, is stored as "default"; the
        // stored value is what gets uploaded below.
        playerModels.put(uuid, "slim".equalsIgnoreCase(model) ? "slim" : "default");

        // The file is read a second time for the upload; if that read fails or the server lacks
        // the channel, the skin still shows locally but is not sent.
        byte[] data = readFileBytes(file);
        if (data != null && canSendToServer())
            SkinssNetworking.CHANNEL.send(
                    new SkinssNetworking.UploadTextureC2S("skin", playerModels.get(uuid), false, data),
                    PacketDistributor.SERVER.noArg());
    }

    public static void applyCapeFromFile(File file, UUID uuid) {
        // The extension check ignores case, so "Cape.GIF" takes the animated path and every other
        // name is decoded as a static image.
        String name = file.getName().toLowerCase();
        if (name.endsWith(".gif"))
            applyAnimatedCape(file, uuid);
        else
            applyStaticCape(file, uuid);
    }

    private static void applyStaticCape(File file, UUID uuid) {
        // Remove any existing animated cape
        AnimatedCape old = animatedCapes.remove(uuid);
        // Dropping the animation first lets getCapeTexture fall through to the new static entry in
        // playerCapes.
        if (old != null) old.dispose();

        ResourceLocation tex = loadAndRegisterTexture(file, "cape", uuid);
        if (tex == null) return;
        playerCapes.put(uuid, tex);

        byte[] data = readFileBytes(file);
        // Capes send "-" as the model, the same value encode writes for a null model.
        if (data != null && canSendToServer())
            SkinssNetworking.CHANNEL.send(
                    new SkinssNetworking.UploadTextureC2S("cape", "-", false, data),
                    PacketDistributor.SERVER.noArg());
    }

    private static void applyAnimatedCape(File file, UUID uuid) {
        // Remove old animated data
        AnimatedCape old = animatedCapes.remove(uuid);
        if (old != null) old.dispose();

        // If loadFromFile fails nothing is stored or uploaded; the old animation is already
        // disposed, so playerCapes keeps whatever texture it held.
        AnimatedCape anim = new AnimatedCape(uuid);
        if (anim.loadFromFile(file)) {
            animatedCapes.put(uuid, anim);
            // Set initial frame to display immediately
            ResourceLocation first = anim.getCurrentFrame();
            // Mirroring frame one into playerCapes gives getCapeTexture a fallback when
            // isAnimated() is false.
            if (first != null) playerCapes.put(uuid, first);

            byte[] data = readFileBytes(file);
            if (data != null && canSendToServer())
                SkinssNetworking.CHANNEL.send(
                        new SkinssNetworking.UploadTextureC2S("cape", "-", true, data),
                        PacketDistributor.SERVER.noArg());
        }
    }

    /**
     * Get the current cape texture for a player, accounting for animated capes.
     */
    public static ResourceLocation getCapeTexture(UUID uuid) {
        // With an animated entry the frame current at this call is returned, so repeated calls can
        // yield different ids; otherwise the stored static id, or null when there is none.
        AnimatedCape anim = animatedCapes.get(uuid);
        if (anim != null && anim.isAnimated())
            return anim.getCurrentFrame();
        return playerCapes.get(uuid);
    }

    /* ══════════════════════════════════════════════════════════════
     *  SERVER SYNC
     * ══════════════════════════════════════════════════════════════ */

    public static void applyFromServer(SkinssNetworking.SyncTextureS2C msg) {
        // Runs on the client thread through the executor, with the same steps as handleSync in
        // SkinssNetworking.
        Minecraft.m_91087_().execute(() -> {
            if ("skin".equals(msg.type)) {
                // The model is stored before the texture load, so it changes even if the image
                // bytes fail to decode.
                playerModels.put(msg.playerUuid, "slim".equalsIgnoreCase(msg.model) ? "slim" : "default");
                loadTextureFromBytes(msg.data, msg.playerUuid, "skin");
            } else if ("cape".equals(msg.type)) {
                if (msg.isGif) {
                    // Remove old animated cape for this player
                    AnimatedCape old = animatedCapes.remove(msg.playerUuid);
                    if (old != null) old.dispose();

                    AnimatedCape anim = new AnimatedCape(msg.playerUuid);
                    // On a parse failure the same bytes are tried as one still image; if that also
                    // fails, the error is logged and playerCapes keeps its previous entry.
                    if (anim.loadFromBytes(msg.data)) {
                        animatedCapes.put(msg.playerUuid, anim);
                        ResourceLocation first = anim.getCurrentFrame();
                        if (first != null) playerCapes.put(msg.playerUuid, first);
                    } else {
                        // Failed to parse GIF — fall back to static
                        loadTextureFromBytes(msg.data, msg.playerUuid, "cape");
                    }
                } else {
                    // Static cape — dispose any old animation
                    AnimatedCape old = animatedCapes.remove(msg.playerUuid);
                    if (old != null) old.dispose();
                    loadTextureFromBytes(msg.data, msg.playerUuid, "cape");
                }
            }
        });
    }

    /* ══════════════════════════════════════════════════════════════
     *  REMOVE
     * ══════════════════════════════════════════════════════════════ */

    public static void removePlayerTexture(UUID uuid, String type) {
        // Unknown type strings are ignored; removing a skin also clears the model, so the mixin
        // stops forcing slim or wide.
        if ("skin".equals(type)) {
            playerSkins.remove(uuid);
            playerModels.remove(uuid);
        } else if ("cape".equals(type)) {
            playerCapes.remove(uuid);
            AnimatedCape anim = animatedCapes.remove(uuid);
            if (anim != null) anim.dispose();
        }
    }

    /**
     * Clears the local entries first and only then notifies the server, so the change shows even
     * when the channel is absent; other clients hear of it through SyncRemoveS2C.
     */
    public static void removeMySkin() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        UUID uuid = mc.f_91074_.m_20148_();
        playerSkins.remove(uuid);
        playerModels.remove(uuid);
        if (canSendToServer())
            SkinssNetworking.CHANNEL.send(new SkinssNetworking.RemoveTextureC2S("skin"), PacketDistributor.SERVER.noArg());
    }

    public static void removeMyCape() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        UUID uuid = mc.f_91074_.m_20148_();
        playerCapes.remove(uuid);
        // Disposed as well as removed, as on every other path that drops an AnimatedCape.
        AnimatedCape anim = animatedCapes.remove(uuid);
        if (anim != null) anim.dispose();
        if (canSendToServer())
            SkinssNetworking.CHANNEL.send(new SkinssNetworking.RemoveTextureC2S("cape"), PacketDistributor.SERVER.noArg());
    }

    /* ══════════════════════════════════════════════════════════════
     *  TEXTURE LOADING
     * ══════════════════════════════════════════════════════════════ */

    private static ResourceLocation loadAndRegisterTexture(File file, String type, UUID uuid) {
        // try-with-resources closes the stream on success and on failure; any decode or
        // registration exception becomes a logged null.
        try (FileInputStream in = new FileInputStream(file)) {
            NativeImage img = NativeImage.m_85058_(in);
            DynamicTexture tex = new DynamicTexture(img);
            // The id depends only on type and UUID: a skin for
            // 123e4567-e89b-12d3-a456-426614174000 becomes
            // skinss:skin/123e4567e89b12d3a456426614174000, so a new image for the same player and
            // type is passed under the old id.
            ResourceLocation id = new ResourceLocation("skinss", type + "/" + uuid.toString().replace("-", ""));
            Minecraft.m_91087_().m_91097_().m_118495_(id, tex);
            return id;
        } catch (Exception e) {
            SkinssMod.LOGGER.error("Failed to load texture " + file.getName(), e);
            return null;
        }
    }

    public static ResourceLocation loadTextureFromBytes(byte[] data, UUID uuid, String type) {
        try {
            NativeImage img = NativeImage.m_85058_(new ByteArrayInputStream(data));
            DynamicTexture tex = new DynamicTexture(img);
            ResourceLocation id = new ResourceLocation("skinss", type + "/" + uuid.toString().replace("-", ""));
            Minecraft.m_91087_().m_91097_().m_118495_(id, tex);
            // Unlike loadAndRegisterTexture, this also records the id; a type other than "skin" or
            // "cape" is registered but stored in neither map.
            if ("skin".equals(type)) playerSkins.put(uuid, id);
            else if ("cape".equals(type)) playerCapes.put(uuid, id);
            return id;
        } catch (Exception e) {
            SkinssMod.LOGGER.error("Failed to load texture from bytes", e);
            return null;
        }
    }

    public static byte[] readFileBytes(File file) {
        try {
            // Any failure, a missing or unreadable file included, yields null rather than an
            // exception.
            return Files.readAllBytes(file.toPath());
        } catch (Exception e) {
            return null;
        }
    }

    public static File[] getSkinFiles() {
        // An unset or missing directory gives an empty array, never null, so callers can iterate
        // directly.
        if (SkinssMod.SKIN_DIR == null || !SkinssMod.SKIN_DIR.exists()) return new File[0];
        File[] files = SkinssMod.SKIN_DIR.listFiles((dir, n) -> n.toLowerCase().endsWith(".png"));
        // listFiles returns null on an I/O error or when the path is not a directory.
        return files != null ? files : new File[0];
    }

    public static File[] getCapeFiles() {
        if (SkinssMod.CAPE_DIR == null || !SkinssMod.CAPE_DIR.exists()) return new File[0];
        File[] files = SkinssMod.CAPE_DIR.listFiles((dir, n) -> {
            String lower = n.toLowerCase();
            // The suffix check ignores case, so "cape.PNG" and "cape.Gif" both qualify.
            return lower.endsWith(".png") || lower.endsWith(".gif");
        });
        return files != null ? files : new File[0];
    }

    private static boolean canSendToServer() {
        ClientPacketListener listener = Minecraft.m_91087_().m_91403_();
        // With no listener there is no connection, and callers send nothing.
        if (listener == null) return false;
        // True only when the remote side reported the skinss:main channel; against a server
        // without it, uploads and removals stay local.
        return SkinssNetworking.CHANNEL.isRemotePresent(listener.m_104910_());
    }
}
