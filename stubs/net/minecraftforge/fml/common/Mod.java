package net.minecraftforge.fml.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Stand-in for Forge's Mod: the class that Forge constructs. */
@Retention(RetentionPolicy.RUNTIME)
public @interface Mod {
    String value();
}
