/*
 * Targets only carry the player, not Forge's routing.
 */
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

/** Stand-in for Forge's PacketDistributor. */
public class PacketDistributor<T> {
    public static final PacketDistributor<Void> SERVER = new PacketDistributor<>(), ALL = new PacketDistributor<>();
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>();

    public PacketTarget noArg() {
        return new PacketTarget(null);
    }

    public PacketTarget with(T player) {
        return new PacketTarget(player);
    }

    public record PacketTarget(Object player) {
    }
}
