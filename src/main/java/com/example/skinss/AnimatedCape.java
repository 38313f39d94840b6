/*
 * Turns GIF bytes into one texture per frame and picks the frame due at the current time.
 * loadFromBytes draws each GIF image onto a shared canvas, writes the canvas as PNG and passes it
 * to m_118495_ under a per-player location, recording cumulative end times. getCurrentFrame wraps
 * the time since startMs over those end times. dispose releases the locations and clears both
 * lists, which stay the same length.
 */
package com.example.skinss;

import com.mojang.blaze3d.platform.NativeImage;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.MemoryCacheImageInputStream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;

/**
 * A GIF cape: each frame is a texture of its own, shown for its delay.
 */
public final class AnimatedCape {

    private static final int DEFAULT_DELAY_MS = 100;

    private final UUID uuid;
    private final List<ResourceLocation> frames = new ArrayList<>();
    /**
     * Cumulative end of each frame in ms; the last entry is the loop length.
     */
    private final List<Long> frameEndsMs = new ArrayList<>();
    private long startMs;

    public AnimatedCape(UUID uuid) {
        this.uuid = uuid;
    }

    public boolean loadFromFile(File file) {
        byte[] data = SkinssClient.readFileBytes(file);
        // A null from readFileBytes gives false.
        return data != null && loadFromBytes(data);
    }

    /** Each frame is drawn at its offset over the ones before it. False when the data is no GIF. */
    public boolean loadFromBytes(byte[] data) {
        // Fewer than four bytes, or bytes not starting with GIF8, give false before any reader is
        // made.
        if (!new String(data, 0, Math.min(data.length, 4)).equals("GIF8")) return false;
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        try {
            reader.setInput(new MemoryCacheImageInputStream(new ByteArrayInputStream(data)));
            IIOMetadataNode screen = tree(reader.getStreamMetadata());
            // Frames are drawn without clearing the canvas, so transparent pixels keep what
            // earlier frames left.
            BufferedImage canvas = new BufferedImage(attr(screen, "logicalScreenWidth"),
                    attr(screen, "logicalScreenHeight"), BufferedImage.TYPE_INT_ARGB);
            for (int i = 0; i < reader.getNumImages(true); i++) {
                IIOMetadataNode meta = tree(reader.getImageMetadata(i));
                canvas.getGraphics().drawImage(reader.read(i),
                        attr(meta, "imageLeftPosition"), attr(meta, "imageTopPosition"), null);
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(canvas, "png", png);
                // Path is cape/<UUID without dashes>/<frame index>.
                frames.add(new ResourceLocation("skinss", "cape/" + uuid.toString().replace("-", "") + "/" + i));
                Minecraft.m_91087_().m_91097_().m_118495_(frames.get(i),
                        new DynamicTexture(NativeImage.m_85058_(new ByteArrayInputStream(png.toByteArray()))));
                // delayTime counts hundredths of a second: 5 gives 50 ms, and 0 or a missing value
                // gives 100 ms.
                int delayMs = attr(meta, "delayTime") * 10;
                frameEndsMs.add((i > 0 ? frameEndsMs.get(i - 1) : 0) + (delayMs > 0 ? delayMs : DEFAULT_DELAY_MS));
            }
        } catch (Exception e) {
            SkinssMod.LOGGER.warn("Not an animated cape: " + e);
            // Releases the frames already registered, so a failure midway returns false.
            dispose();
        }
        startMs = System.currentTimeMillis();
        return !frames.isEmpty();
    }

    public ResourceLocation getCurrentFrame() {
        if (frames.isEmpty()) return null;
        // Each stored delay is positive, so the divisor is never zero; with ends 50 and 150, 170
        // ms elapsed wraps to 20, giving frame 0.
        long t = (System.currentTimeMillis() - startMs) % frameEndsMs.get(frames.size() - 1);
        int i = 0;
        while (t >= frameEndsMs.get(i)) i++;
        return frames.get(i);
    }

    public boolean isAnimated() {
        return frames.size() > 1;
    }

    public void dispose() {
        frames.forEach(Minecraft.m_91087_().m_91097_()::m_118513_);
        frames.clear();
        frameEndsMs.clear();
    }

    private static IIOMetadataNode tree(IIOMetadata meta) {
        return (IIOMetadataNode) meta.getAsTree(meta.getNativeMetadataFormatName());
    }

    private static int attr(IIOMetadataNode tree, String name) {
        // Takes the first non-empty attribute of that name in any element; none gives 0.
        var nodes = tree.getElementsByTagName("*");
        for (int i = 0; i < nodes.getLength(); i++) {
            String value = ((IIOMetadataNode) nodes.item(i)).getAttribute(name);
            if (!value.isEmpty()) return Integer.parseInt(value);
        }
        return 0;
    }
}
