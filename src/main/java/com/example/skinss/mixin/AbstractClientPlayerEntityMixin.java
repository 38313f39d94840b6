/*
 * Rewrites the result of getSkin for client players, so the UUID-keyed overrides in SkinssClient
 * replace the skin, cape and model the game resolved while the other components pass through
 * unchanged.
 */
package com.example.skinss.mixin;

import com.example.skinss.SkinssClient;

import java.util.UUID;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(AbstractClientPlayer.class)
public class AbstractClientPlayerEntityMixin {

    /**
     * Overrides skin, cape, elytra texture and model in the result of getSkin().
     * Cape is resolved through SkinssClient.getCapeTexture() which handles
     * both static capes and animated GIF capes.
     */
    @Inject(method = "getSkin()Lnet/minecraft/client/resources/PlayerSkin;", at = @At("RETURN"), cancellable = true)
    private void skinss$overrideSkin(CallbackInfoReturnable<PlayerSkin> cir) {
        AbstractClientPlayer self = (AbstractClientPlayer) (Object) this;
        UUID uuid = self.m_20148_();

        PlayerSkin original = cir.getReturnValue();
        // A null result is left as it is.
        if (original == null) return;

        ResourceLocation customSkin = SkinssClient.playerSkins.get(uuid);
        // Use getCapeTexture() which handles animated GIF capes
        ResourceLocation customCape = SkinssClient.getCapeTexture(uuid);
        String modelStr = SkinssClient.playerModels.get(uuid);

        // With no override of any kind, the original object is returned untouched.
        if (customSkin == null && customCape == null && modelStr == null) return;

        PlayerSkin.Model model = original.f_290793_();
        // A stored model wins over the original: "slim" maps to SLIM, anything else, such as
        // "default", to WIDE.
        if (modelStr != null)
            model = "slim".equalsIgnoreCase(modelStr) ? PlayerSkin.Model.SLIM : PlayerSkin.Model.WIDE;

        // The cape, static or the current GIF frame, fills both the third and fourth components;
        // each missing override falls back to the original's value.
        cir.setReturnValue(new PlayerSkin(
                customSkin != null ? customSkin : original.f_290339_(),
                original.f_290349_(),
                customCape != null ? customCape : original.f_291348_(),
                customCape != null ? customCape : original.f_290452_(),
                model,
                original.f_290871_()
        ));
    }
}
