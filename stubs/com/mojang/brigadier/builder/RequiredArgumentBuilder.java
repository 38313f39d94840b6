package com.mojang.brigadier.builder;

/** Stand-in for Brigadier's RequiredArgumentBuilder. */
public class RequiredArgumentBuilder<S> extends ArgumentBuilder<S, RequiredArgumentBuilder<S>> {
    public RequiredArgumentBuilder(String name) {
        // Stores no argument type.
        super(name, false);
    }
}
