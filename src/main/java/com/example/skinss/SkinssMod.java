/*
 * Creates the skinss/skins and skinss/capes folders under the game directory, starts networking
 * and, on the client only, the client side. SKIN_DIR and CAPE_DIR stay null until this constructor
 * runs, and SkinssCommand reads them.
 */
package com.example.skinss;

import com.example.skinss.network.SkinssNetworking;

import java.io.File;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLPaths;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod("skinss")
public final class SkinssMod {

    public static final Logger LOGGER = LoggerFactory.getLogger("skinss");
    public static File SKIN_DIR;
    public static File CAPE_DIR;

    public SkinssMod() {
        File root = FMLPaths.GAMEDIR.get().resolve("skinss").toFile();
        SKIN_DIR = new File(root, "skins");
        CAPE_DIR = new File(root, "capes");
        // mkdirs also creates the skinss folder and leaves existing folders as they are.
        SKIN_DIR.mkdirs();
        CAPE_DIR.mkdirs();
        SkinssNetworking.init();
        MinecraftForge.EVENT_BUS.register(SkinssNetworking.class);
        if (FMLEnvironment.dist == Dist.CLIENT) SkinssClient.initClient();
    }
}
