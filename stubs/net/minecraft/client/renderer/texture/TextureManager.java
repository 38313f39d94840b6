package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

/** Stand-in for the game's TextureManager: the registered textures. */
public class TextureManager {
    public final Map<ResourceLocation, DynamicTexture> textures = new HashMap<>();

    public void m_118495_(ResourceLocation id, DynamicTexture texture) {
        textures.put(id, texture);
    }

    public void m_118513_(ResourceLocation id) {
        // Drops the entry only; the game also closes it.
        textures.remove(id);
    }
}
