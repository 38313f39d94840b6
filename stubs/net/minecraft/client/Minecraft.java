package net.minecraft.client;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.texture.TextureManager;

/** Stand-in for the game client: its player, connection, textures and main-thread tasks. */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public AbstractClientPlayer f_91074_;
    public ClientPacketListener listener;
    private final TextureManager textures = new TextureManager();
    private final LinkedBlockingQueue<Runnable> tasks = new LinkedBlockingQueue<>();

    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    public ClientPacketListener m_91403_() {
        return listener;
    }

    public TextureManager m_91097_() {
        return textures;
    }

    public void execute(Runnable task) {
        // Always queues; the game runs the task at once on its own thread outside a task.
        tasks.add(task);
    }

    /** The host's main loop: runs the tasks that come within waitMillis. */
    public void runTasks(long waitMillis) throws InterruptedException {
        for (Runnable t = tasks.poll(waitMillis, TimeUnit.MILLISECONDS); t != null; t = tasks.poll()) t.run();
    }
}
