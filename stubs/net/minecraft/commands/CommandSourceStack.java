package net.minecraft.commands;

import java.util.function.Consumer;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;

/** Stand-in for the game's CommandSourceStack: feedback goes to the host's chat. */
public record CommandSourceStack(Consumer<String> chat) {
    public void m_288197_(Supplier<Component> message, boolean broadcast) {
        chat.accept(message.get().text());
    }

    public void m_81352_(Component message) {
        chat.accept("failure: " + message.text());
    }
}
