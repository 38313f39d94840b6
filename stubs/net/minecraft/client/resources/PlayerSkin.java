package net.minecraft.client.resources;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for the game's PlayerSkin: texture, url, cape, elytra, model, secure. */
public record PlayerSkin(ResourceLocation f_290339_, String f_290349_, ResourceLocation f_291348_,
                         ResourceLocation f_290452_, Model f_290793_, boolean f_290871_) {
    public enum Model { SLIM, WIDE }
}
