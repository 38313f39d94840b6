package com.mojang.brigadier.builder;

import com.mojang.brigadier.context.CommandContext;
import java.util.ArrayList;
import java.util.List;
import java.util.function.ToIntFunction;

/** Stand-in for Brigadier's ArgumentBuilder: a literal word or a word argument. */
public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    public final String name;
    public final boolean literal;
    public final List<ArgumentBuilder<S, ?>> children = new ArrayList<>();
    public ToIntFunction<CommandContext<S>> command;

    protected ArgumentBuilder(String name, boolean literal) {
        this.name = name;
        this.literal = literal;
    }

    @SuppressWarnings("unchecked")
    public T then(ArgumentBuilder<S, ?> child) {
        // Keeps same-named children apart; Brigadier merges them into one node.
        children.add(child);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T executes(ToIntFunction<CommandContext<S>> command) {
        this.command = command;
        return (T) this;
    }
}
