/*
 * Registers the client command tree under /skinss to list, wear and remove skin and cape files.
 * Each leaf runs the listing, select or remove. select and remove apply the change through
 * SkinssClient, then persist it with a freshly loaded SkinssConfig. Handlers return 1 on success
 * and 0 when the file is not listed.
 */
package com.example.skinss;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.io.File;
import java.util.Arrays;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * The /skinss client command.
 */
public final class SkinssCommand {

    private SkinssCommand() {
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterClientCommandsEvent e) {
        e.getDispatcher().register(Commands.m_82127_("skinss")
                .then(Commands.m_82127_("list").executes(c -> {
                    say(c, "Skins: " + names(SkinssClient.getSkinFiles()));
                    say(c, "Capes: " + names(SkinssClient.getCapeFiles()));
                    return 1;
                }))
                .then(Commands.m_82127_("skin").then(Commands.m_82129_("file", StringArgumentType.word())
                        .executes(c -> select(c, true, "default"))
                        .then(Commands.m_82127_("slim").executes(c -> select(c, true, "slim")))
                        .then(Commands.m_82127_("default").executes(c -> select(c, true, "default")))))
                .then(Commands.m_82127_("cape").then(Commands.m_82129_("file", StringArgumentType.word())
                        .executes(c -> select(c, false, null))))
                .then(Commands.m_82127_("remove")
                        .then(Commands.m_82127_("skin").executes(c -> remove(c, true)))
                        .then(Commands.m_82127_("cape").executes(c -> remove(c, false)))));
    }

    /** Wears and saves the file of that name, if the folder has it. */
    private static int select(CommandContext<CommandSourceStack> c, boolean skin, String model) {
        String name = StringArgumentType.getString(c, "file");
        // The File built from the folder and the typed name must equal one the listing returns, so
        // an unlisted name gets a failure message and changes nothing.
        File file = new File(skin ? SkinssMod.SKIN_DIR : SkinssMod.CAPE_DIR, name);
        if (!Arrays.asList(skin ? SkinssClient.getSkinFiles() : SkinssClient.getCapeFiles()).contains(file)) {
            c.getSource().m_81352_(Component.m_237113_("No such file: " + name));
            return 0;
        }
        // getInstance reads the file anew on every call, so this object is the one to change and
        // save.
        SkinssConfig cfg = SkinssConfig.getInstance();
        UUID me = Minecraft.m_91087_().f_91074_.m_20148_();
        if (skin) {
            SkinssClient.applySkinFromFile(file, me, model);
            cfg.selectedSkin = name;
            // Only the literal slim sets slim; default, or an omitted model, clears it.
            cfg.slim = "slim".equals(model);
        } else {
            SkinssClient.applyCapeFromFile(file, me);
            cfg.selectedCape = name;
        }
        cfg.save();
        say(c, "Now wearing " + name);
        return 1;
    }

    private static int remove(CommandContext<CommandSourceStack> c, boolean skin) {
        SkinssConfig cfg = SkinssConfig.getInstance();
        if (skin) {
            SkinssClient.removeMySkin();
            // A null name makes hasSkin false once saved.
            cfg.selectedSkin = null;
        } else {
            SkinssClient.removeMyCape();
            cfg.selectedCape = null;
        }
        cfg.save();
        say(c, "Removed");
        return 1;
    }

    private static String names(File[] files) {
        // Names are sorted alphabetically and joined with commas; an empty folder gives an empty
        // string.
        return String.join(", ", Arrays.stream(files).map(File::getName).sorted().toList());
    }

    private static void say(CommandContext<CommandSourceStack> c, String text) {
        c.getSource().m_288197_(() -> Component.m_237113_(text), false);
    }
}
