/*
 * Messages never cross a network, unlike in Forge: send round-trips each one through its encoder
 * and decoder and calls the consumer directly.
 */
package net.minecraftforge.network;

import io.netty.buffer.Unpooled;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.network.CustomPayloadEvent;

/** Stand-in for Forge's SimpleChannel: an integrated server and its one client. */
public class SimpleChannel {
    private final Map<Class<?>, MessageBuilder<?>> messages = new HashMap<>();

    /**
     * The id is ignored, and messages are keyed by class.
     */
    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        return new MessageBuilder<>(type, direction);
    }

    public boolean isRemotePresent(Connection connection) {
        return connection != null;
    }

    @SuppressWarnings("unchecked")
    public void send(Object msg, PacketDistributor.PacketTarget target) {
        MessageBuilder<Object> m = (MessageBuilder<Object>) messages.get(msg.getClass());
        Minecraft mc = Minecraft.m_91087_();
        if (mc.m_91403_() == null) return;
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        m.encoder.accept(msg, buf);
        Object decoded = m.decoder.apply(buf);
        // Client-bound messages arrive only with no target or the local player.
        if (m.direction == NetworkDirection.PLAY_TO_SERVER)
            m.consumer.accept(decoded, new CustomPayloadEvent.Context(mc.m_91403_().m_104910_().player()));
        else if (!(target.player() instanceof ServerPlayer sp) || sp.m_20148_().equals(mc.f_91074_.m_20148_()))
            m.consumer.accept(decoded, new CustomPayloadEvent.Context(null));
    }

    public class MessageBuilder<M> {
        private final Class<M> type;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, CustomPayloadEvent.Context> consumer;

        private MessageBuilder(Class<M> type, NetworkDirection direction) {
            this.type = type;
            this.direction = direction;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        public MessageBuilder<M> consumerMainThread(BiConsumer<M, CustomPayloadEvent.Context> consumer) {
            this.consumer = consumer;
            return this;
        }

        public void add() {
            messages.put(type, this);
        }
    }
}
