/*
 * Persists the chosen skin name, slim flag and cape name as JSON in skinss.json under the config
 * folder, via Gson. getInstance builds a new object from the file on every call, so callers change
 * that object and then call save.
 */
package com.example.skinss;

import com.google.gson.Gson;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraftforge.fml.loading.FMLPaths;

/**
 * The player's saved skin (with its model) and cape, by file name, in config/skinss.json.
 */
public final class SkinssConfig {

    private static final Gson GSON = new Gson();

    public String selectedSkin;
    public String selectedCape;
    public boolean slim;

    public static SkinssConfig getInstance() {
        try {
            if (Files.exists(file())) {
                // A missing file, unreadable JSON or JSON that maps to null all fall back to a
                // default object with no skin, no cape and slim false.
                SkinssConfig cfg = GSON.fromJson(Files.readString(file()), SkinssConfig.class);
                if (cfg != null) return cfg;
            }
        } catch (Exception e) {
            SkinssMod.LOGGER.error("Failed to read " + file(), e);
        }
        return new SkinssConfig();
    }

    public boolean hasSkin() {
        return selectedSkin != null;
    }

    public boolean hasCape() {
        return selectedCape != null;
    }

    public boolean isSlim() {
        return slim;
    }

    public void save() {
        try {
            Files.createDirectories(file().getParent());
            Files.writeString(file(), GSON.toJson(this));
        } catch (Exception e) {
            SkinssMod.LOGGER.error("Failed to save " + file(), e);
        }
    }

    private static Path file() {
        return FMLPaths.CONFIGDIR.get().resolve("skinss.json");
    }
}
