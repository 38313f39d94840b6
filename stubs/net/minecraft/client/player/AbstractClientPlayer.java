package net.minecraft.client.player;

import java.util.UUID;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import standin.Mixins;

/** Stand-in for the game's AbstractClientPlayer, drawn with the game's own skin. */
public class AbstractClientPlayer extends Player {
    public AbstractClientPlayer(UUID uuid) {
        super(uuid);
    }

    public PlayerSkin getSkin() {
        // Always the wide Steve skin; the game picks it from player info or UUID.
        ResourceLocation steve = new ResourceLocation("minecraft", "textures/entity/player/wide/steve.png");
        PlayerSkin own = new PlayerSkin(steve, null, null, null, PlayerSkin.Model.WIDE, false);
        return Mixins.onReturn(this, "getSkin()Lnet/minecraft/client/resources/PlayerSkin;", own);
    }
}
