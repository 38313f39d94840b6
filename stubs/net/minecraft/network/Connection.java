package net.minecraft.network;

import net.minecraft.server.level.ServerPlayer;

/** Stand-in for the game's Connection to the integrated server, with the player it is for there. */
public record Connection(ServerPlayer player) {
}
