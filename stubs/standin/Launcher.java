/*
 * Starts the mod and joins one player to a simulated integrated server. Each typed chat line then
 * runs as a client command, and its feedback is printed with the drawn skin.
 */
package standin;

import com.example.skinss.SkinssMod;
import com.mojang.brigadier.CommandDispatcher;
import java.nio.file.Path;
import java.util.Scanner;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.Connection;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * Stand-in for the game and Forge starting the mod: joins the integrated server as one player, runs the lines
 * typed in chat and prints their feedback and the player as drawn.
 */
public final class Launcher {
    private static CommandDispatcher<CommandSourceStack> dispatcher;

    public static void start(Path gameDir) {
        FMLPaths.gameDir = gameDir;
        new SkinssMod();
    }

    /** Joins and lets the login's delayed work run. */
    public static AbstractClientPlayer join(UUID uuid) throws Exception {
        Minecraft mc = Minecraft.m_91087_();
        ServerPlayer serverPlayer = new ServerPlayer(uuid);
        mc.f_91074_ = Mixins.newPlayer(uuid);
        mc.listener = new ClientPacketListener(new Connection(serverPlayer));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(serverPlayer));
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn());
        mc.runTasks(5000);
        dispatcher = new CommandDispatcher<>();
        MinecraftForge.EVENT_BUS.post(new RegisterClientCommandsEvent(dispatcher));
        return mc.f_91074_;
    }

    public static String type(String line) {
        StringBuilder out = new StringBuilder();
        try {
            // A leading slash is stripped before dispatch, and an IllegalArgumentException becomes
            // a failure line.
            dispatcher.execute(line.replaceFirst("^/", ""), new CommandSourceStack(s -> out.append(s).append('\n')));
        } catch (IllegalArgumentException e) {
            out.append("failure: ").append(e.getMessage()).append('\n');
        }
        return out + drawn(Minecraft.m_91087_().f_91074_);
    }

    public static String drawn(AbstractClientPlayer player) {
        PlayerSkin skin = player.getSkin();
        return "drawn: skin=" + skin.f_290339_() + " model=" + skin.f_290793_()
                + " cape=" + skin.f_291348_() + " elytra=" + skin.f_290452_();
    }

    public static void main(String[] args) throws Exception {
        start(Path.of(""));
        System.out.println(drawn(join(UUID.randomUUID())));
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine()) System.out.println(type(in.nextLine()));
    }
}
