package net.minecraftforge.event.network;

import net.minecraft.server.level.ServerPlayer;

/** Stand-in for Forge's CustomPayloadEvent. */
public class CustomPayloadEvent {
    public record Context(ServerPlayer getSender) {
        public void enqueueWork(Runnable work) {
            // Runs at once; Forge defers it to the main thread.
            work.run();
        }

        public void setPacketHandled(boolean handled) {
        }
    }
}
