/*
 * Defines the skinss:main channel and its four messages. Clients upload or remove their own skin
 * or cape, the server stores the bytes in PlayerSkinData and rebroadcasts them to every player,
 * and clients apply what arrives through SkinssClient. A joining player also receives every stored
 * texture, one message per texture. Each message is a plain holder whose static decode must read
 * fields in the order encode wrote them, and init must register messages in the same order on both
 * ends so the numeric ids agree.
 */
package com.example.skinss.network;

import com.example.skinss.AnimatedCape;
import com.example.skinss.SkinssClient;
import com.example.skinss.data.PlayerSkinData;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.network.CustomPayloadEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.network.ChannelBuilder;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.SimpleChannel;

public final class SkinssNetworking {

    private SkinssNetworking() {
    }

    private static final int PROTOCOL = 1;

    /**
     * The version predicate accepts any status and version, so no peer is refused on protocol
     * grounds; clients check for the channel through isRemotePresent before sending.
     */
    public static final SimpleChannel CHANNEL = ChannelBuilder
            .named(new ResourceLocation("skinss", "main"))
            .networkProtocolVersion(PROTOCOL)
            .acceptedVersions((status, version) -> true)
            .simpleChannel();

    /**
     * Next message id; each registration in init takes the current value and increments it, giving
     * 0 to 3 in the order below.
     */
    private static int id = 0;

    public static void init() {
        // Reordering these calls changes the ids, and a packet decodes as the right type only when
        // both ends agree on them.
        CHANNEL.messageBuilder(UploadTextureC2S.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(UploadTextureC2S::encode)
                .decoder(UploadTextureC2S::decode)
                .consumerMainThread(SkinssNetworking::handleUpload)
                .add();

        CHANNEL.messageBuilder(RemoveTextureC2S.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(RemoveTextureC2S::encode)
                .decoder(RemoveTextureC2S::decode)
                .consumerMainThread(SkinssNetworking::handleRemove)
                .add();

        CHANNEL.messageBuilder(SyncTextureS2C.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(SyncTextureS2C::encode)
                .decoder(SyncTextureS2C::decode)
                .consumerMainThread(SkinssNetworking::handleSync)
                .add();

        CHANNEL.messageBuilder(SyncRemoveS2C.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(SyncRemoveS2C::encode)
                .decoder(SyncRemoveS2C::decode)
                .consumerMainThread(SkinssNetworking::handleSyncRemove)
                .add();
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent e) {
        if (e.getEntity() instanceof ServerPlayer sp) {
            // Sends to the joining player only, and includes that player's own stored textures,
            // since the loop applies no filter.
            for (UUID uuid : PlayerSkinData.getAllPlayers()) {
                byte[] skin = PlayerSkinData.getSkin(uuid);
                byte[] cape = PlayerSkinData.getCape(uuid);
                // A stored skin with no model is sent as "default".
                if (skin != null)
                    CHANNEL.send(new SyncTextureS2C(uuid, "skin",
                            PlayerSkinData.getSkinModel(uuid) != null ? PlayerSkinData.getSkinModel(uuid) : "default",
                            false, skin), PacketDistributor.PLAYER.with(sp));
                // Cape messages carry "-" as the model and the stored GIF flag, so the client
                // chooses animated or static decoding.
                if (cape != null)
                    CHANNEL.send(new SyncTextureS2C(uuid, "cape", "-",
                            PlayerSkinData.isCapeGif(uuid), cape), PacketDistributor.PLAYER.with(sp));
            }
        }
    }

    private static void broadcastSync(UUID uuid, String type, String model, boolean isGif, byte[] data) {
        // ALL reaches every connected player, the uploader included, whose client then applies the
        // same bytes again.
        CHANNEL.send(new SyncTextureS2C(uuid, type, model, isGif, data), PacketDistributor.ALL.noArg());
    }

    private static void broadcastRemove(UUID uuid, String type) {
        CHANNEL.send(new SyncRemoveS2C(uuid, type), PacketDistributor.ALL.noArg());
    }

    private static void handleUpload(UploadTextureC2S msg, CustomPayloadEvent.Context ctx) {
        ServerPlayer player = ctx.getSender();
        // Without a sender there is no UUID to store under, so the packet is marked handled and
        // dropped.
        if (player == null) {
            ctx.setPacketHandled(true);
            return;
        }
        ctx.enqueueWork(() -> {
            UUID uuid = player.m_20148_();
            if ("skin".equals(msg.type)) {
                PlayerSkinData.setSkin(uuid, msg.data, msg.model);
            } else if ("cape".equals(msg.type)) {
                PlayerSkinData.setCape(uuid, msg.data, msg.isGif);
            }
            // The broadcast follows the store and goes out for any type string, though only "skin"
            // and "cape" are stored.
            broadcastSync(uuid, msg.type, msg.model, msg.isGif, msg.data);
        });
        ctx.setPacketHandled(true);
    }

    private static void handleRemove(RemoveTextureC2S msg, CustomPayloadEvent.Context ctx) {
        ServerPlayer player = ctx.getSender();
        if (player == null) {
            ctx.setPacketHandled(true);
            return;
        }
        ctx.enqueueWork(() -> {
            UUID uuid = player.m_20148_();
            if ("skin".equals(msg.type)) PlayerSkinData.removeSkin(uuid);
            else if ("cape".equals(msg.type)) PlayerSkinData.removeCape(uuid);
            // Clients drop their entries on SyncRemoveS2C through removePlayerTexture, which
            // ignores types it does not know.
            broadcastRemove(uuid, msg.type);
        });
        ctx.setPacketHandled(true);
    }

    public static final class UploadTextureC2S {
        public final String type, model;
        public final boolean isGif;
        public final byte[] data;

        public UploadTextureC2S(String t, String m, boolean g, byte[] d) {
            type = t;
            model = m;
            isGif = g;
            data = d;
        }

        public static void encode(UploadTextureC2S msg, FriendlyByteBuf buf) {
            buf.m_130070_(msg.type);
            // A null model is written as "-", so the model string always carries a value.
            buf.m_130070_(msg.model != null ? msg.model : "-");
            buf.writeBoolean(msg.isGif);
            buf.m_130087_(msg.data);
        }

        public static UploadTextureC2S decode(FriendlyByteBuf buf) {
            // Reads in the order encode writes: type, model, flag, bytes; 16 goes to each
            // m_130136_ call and 8 * 1024 * 1024, that is 8,388,608, to m_130101_.
            return new UploadTextureC2S(buf.m_130136_(16), buf.m_130136_(16), buf.readBoolean(), buf.m_130101_(8 * 1024 * 1024));
        }
    }

    public static final class RemoveTextureC2S {
        public final String type;

        public RemoveTextureC2S(String t) {
            type = t;
        }

        public static void encode(RemoveTextureC2S msg, FriendlyByteBuf buf) {
            buf.m_130070_(msg.type);
        }

        public static RemoveTextureC2S decode(FriendlyByteBuf buf) {
            return new RemoveTextureC2S(buf.m_130136_(16));
        }
    }

    public static final class SyncTextureS2C {
        public final UUID playerUuid;
        public final String type, model;
        public final boolean isGif;
        public final byte[] data;

        public SyncTextureS2C(UUID pid, String t, String m, boolean g, byte[] d) {
            playerUuid = pid;
            type = t;
            model = m;
            isGif = g;
            data = d;
        }

        public static void encode(SyncTextureS2C msg, FriendlyByteBuf buf) {
            // Same layout as UploadTextureC2S with a leading UUID naming whose texture this is,
            // since the server relays textures for many players.
            buf.m_130077_(msg.playerUuid);
            buf.m_130070_(msg.type);
            buf.m_130070_(msg.model != null ? msg.model : "-");
            buf.writeBoolean(msg.isGif);
            buf.m_130087_(msg.data);
        }

        public static SyncTextureS2C decode(FriendlyByteBuf buf) {
            // Java evaluates constructor arguments left to right, so the reads run in the order
            // encode wrote them.
            return new SyncTextureS2C(buf.m_130259_(), buf.m_130136_(16), buf.m_130136_(16), buf.readBoolean(), buf.m_130101_(8 * 1024 * 1024));
        }
    }

    public static final class SyncRemoveS2C {
        public final UUID playerUuid;
        public final String type;

        public SyncRemoveS2C(UUID pid, String t) {
            playerUuid = pid;
            type = t;
        }

        public static void encode(SyncRemoveS2C msg, FriendlyByteBuf buf) {
            buf.m_130077_(msg.playerUuid);
            buf.m_130070_(msg.type);
        }

        public static SyncRemoveS2C decode(FriendlyByteBuf buf) {
            return new SyncRemoveS2C(buf.m_130259_(), buf.m_130136_(16));
        }
    }

    /**
     * Same steps as SkinssClient.applyFromServer, run through enqueueWork; a null model is checked
     * explicitly and becomes "default".
     */
    private static void handleSync(SyncTextureS2C msg, CustomPayloadEvent.Context ctx) {
        ctx.enqueueWork(() -> {
            if ("skin".equals(msg.type)) {
                SkinssClient.playerModels.put(msg.playerUuid,
                        msg.model != null && msg.model.equalsIgnoreCase("slim") ? "slim" : "default");
                SkinssClient.loadTextureFromBytes(msg.data, msg.playerUuid, "skin");
            } else if ("cape".equals(msg.type)) {
                if (msg.isGif) {
                    AnimatedCape old = SkinssClient.animatedCapes.remove(msg.playerUuid);
                    if (old != null) old.dispose();
                    AnimatedCape anim = new AnimatedCape(msg.playerUuid);
                    // A failed GIF parse falls back to decoding the bytes as a still image.
                    if (anim.loadFromBytes(msg.data)) {
                        SkinssClient.animatedCapes.put(msg.playerUuid, anim);
                        ResourceLocation first = anim.getCurrentFrame();
                        if (first != null) SkinssClient.playerCapes.put(msg.playerUuid, first);
                    } else {
                        SkinssClient.loadTextureFromBytes(msg.data, msg.playerUuid, "cape");
                    }
                } else {
                    AnimatedCape old = SkinssClient.animatedCapes.remove(msg.playerUuid);
                    if (old != null) old.dispose();
                    SkinssClient.loadTextureFromBytes(msg.data, msg.playerUuid, "cape");
                }
            }
        });
        // The packet is marked handled at once; the texture work runs later through enqueueWork.
        ctx.setPacketHandled(true);
    }

    private static void handleSyncRemove(SyncRemoveS2C msg, CustomPayloadEvent.Context ctx) {
        // Delegates to removePlayerTexture, so animations are disposed the same way as in a local
        // removal.
        ctx.enqueueWork(() -> SkinssClient.removePlayerTexture(msg.playerUuid, msg.type));
        ctx.setPacketHandled(true);
    }
}
