package net.minecraftforge.network;

import java.util.function.BiPredicate;
import net.minecraft.resources.ResourceLocation;

/** Stand-in for Forge's ChannelBuilder: both sides run this same mod. */
public class ChannelBuilder {
    public static ChannelBuilder named(ResourceLocation name) {
        return new ChannelBuilder();
    }

    public ChannelBuilder networkProtocolVersion(int version) {
        return this;
    }

    /**
     * The test is ignored, so no version mismatch is ever rejected.
     */
    public ChannelBuilder acceptedVersions(BiPredicate<Object, Integer> test) {
        return this;
    }

    public SimpleChannel simpleChannel() {
        return new SimpleChannel();
    }
}
