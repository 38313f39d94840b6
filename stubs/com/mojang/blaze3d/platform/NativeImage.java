package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import javax.imageio.ImageIO;

/** Stand-in for the game's NativeImage: a decoded PNG. */
public record NativeImage(BufferedImage image) {
    /**
     * Decodes via ImageIO into a heap image; the game's NativeImage holds native memory.
     */
    public static NativeImage m_85058_(InputStream in) throws IOException {
        BufferedImage image = ImageIO.read(in);
        if (image == null) throw new IOException("Not an image");
        return new NativeImage(image);
    }
}
