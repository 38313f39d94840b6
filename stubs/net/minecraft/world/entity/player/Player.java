package net.minecraft.world.entity.player;

import java.util.UUID;

/** Stand-in for the game's Player. */
public class Player {
    private final UUID uuid;

    public Player(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID m_20148_() {
        return uuid;
    }
}
