/*
 * Keeps four static collections keyed by player UUID: skin bytes, skin model, cape bytes and which
 * capes are GIFs. Setters and removers update paired entries together. For an unknown UUID,
 * getters give null, and isCapeGif gives false.
 */
package com.example.skinss.data;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Server-side store of each player's skin and cape, by UUID, kept while the server runs.
 */
public final class PlayerSkinData {

    private static final Map<UUID, byte[]> skins = new HashMap<>();
    private static final Map<UUID, String> skinModels = new HashMap<>();
    private static final Map<UUID, byte[]> capes = new HashMap<>();
    private static final Set<UUID> gifCapes = new HashSet<>();

    private PlayerSkinData() {
    }

    public static void setSkin(UUID uuid, byte[] data, String model) {
        skins.put(uuid, data);
        skinModels.put(uuid, model);
    }

    public static void setCape(UUID uuid, byte[] data, boolean isGif) {
        capes.put(uuid, data);
        // Replacing a GIF cape with a static one drops its GIF flag.
        if (isGif) gifCapes.add(uuid);
        else gifCapes.remove(uuid);
    }

    public static byte[] getSkin(UUID uuid) {
        // Gives the stored array itself, not a copy.
        return skins.get(uuid);
    }

    public static byte[] getCape(UUID uuid) {
        return capes.get(uuid);
    }

    public static String getSkinModel(UUID uuid) {
        return skinModels.get(uuid);
    }

    public static boolean isCapeGif(UUID uuid) {
        return gifCapes.contains(uuid);
    }

    public static void removeSkin(UUID uuid) {
        skins.remove(uuid);
        skinModels.remove(uuid);
    }

    public static void removeCape(UUID uuid) {
        capes.remove(uuid);
        gifCapes.remove(uuid);
    }

    public static Set<UUID> getAllPlayers() {
        // A new set holding every UUID with a skin, a cape or both.
        Set<UUID> all = new HashSet<>(skins.keySet());
        all.addAll(capes.keySet());
        return all;
    }
}
