package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** Stand-in for the game's FriendlyByteBuf. */
public class FriendlyByteBuf {
    private final ByteBuf buf;

    public FriendlyByteBuf(ByteBuf buf) {
        this.buf = buf;
    }

    public void m_130070_(String s) {
        m_130087_(s.getBytes(StandardCharsets.UTF_8));
    }

    public String m_130136_(int maxLength) {
        String s = new String(m_130101_(maxLength * 3), StandardCharsets.UTF_8);
        if (s.length() > maxLength) throw new IllegalStateException("Too long");
        return s;
    }

    public void m_130087_(byte[] data) {
        // Writes a four-byte int length; the game writes a VarInt.
        buf.writeInt(data.length).writeBytes(data);
    }

    public byte[] m_130101_(int maxLength) {
        int length = buf.readInt();
        // The game throws DecoderException here.
        if (length > maxLength) throw new IllegalStateException("Too long");
        byte[] data = new byte[length];
        buf.readBytes(data);
        return data;
    }

    public void m_130077_(UUID id) {
        buf.writeLong(id.getMostSignificantBits()).writeLong(id.getLeastSignificantBits());
    }

    public UUID m_130259_() {
        return new UUID(buf.readLong(), buf.readLong());
    }

    public void writeBoolean(boolean b) {
        buf.writeBoolean(b);
    }

    public boolean readBoolean() {
        return buf.readBoolean();
    }
}
