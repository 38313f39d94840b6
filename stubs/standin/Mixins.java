/*
 * Real Mixin merges each mixin into its target class, but here each client mixin becomes a
 * subclass of the one before. Its super constructor is rewritten to take the UUID, and only RETURN
 * injectors run, called by reflection through onReturn.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.UUID;
import net.minecraft.client.player.AbstractClientPlayer;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Stand-in for Mixin as Forge runs it: the client mixins of skinss.mixins.json are loaded rewritten to extend the
 * stand-in player, each the one before, and a player's getSkin() result passes through their RETURN injectors.
 */
public final class Mixins {
    private static final String CONSTRUCTOR = "(Ljava/util/UUID;)V";
    private static Class<?> player;

    private static Class<?> load() throws Exception {
        JsonObject config = JsonParser.parseReader(new InputStreamReader(
                Mixins.class.getResourceAsStream("/skinss.mixins.json"))).getAsJsonObject();
        var loader = new ClassLoader(Mixins.class.getClassLoader()) {
            Class<?> define(byte[] bytes) {
                return defineClass(null, bytes, 0, bytes.length);
            }
        };
        Class<?> loaded = AbstractClientPlayer.class;
        for (JsonElement mixin : config.getAsJsonArray("client")) {
            String superName = loaded.getName().replace('.', '/');
            ClassNode node = new ClassNode();
            String name = config.get("package").getAsString() + "." + mixin.getAsString();
            new ClassReader(Mixins.class.getResourceAsStream("/" + name.replace('.', '/') + ".class")).accept(node, 0);
            for (MethodNode method : node.methods)
                for (AbstractInsnNode insn : method.instructions.toArray())
                    if (method.name.equals("<init>") && insn instanceof MethodInsnNode call
                            && call.owner.equals(node.superName) && call.name.equals("<init>")) {
                        method.desc = call.desc = CONSTRUCTOR;
                        call.owner = superName;
                        method.instructions.insertBefore(call, new VarInsnNode(Opcodes.ALOAD, 1));
                    }
            node.superName = superName;
            ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
            node.accept(writer);
            loaded = loader.define(writer.toByteArray());
        }
        return loaded;
    }

    public static AbstractClientPlayer newPlayer(UUID uuid) throws Exception {
        if (player == null) player = load();
        return (AbstractClientPlayer) player.getConstructor(UUID.class).newInstance(uuid);
    }

    public static <R> R onReturn(Object self, String target, R value) {
        for (Class<?> type = self.getClass(); type != null; type = type.getSuperclass())
            for (Method method : type.getDeclaredMethods()) {
                Inject inject = method.getAnnotation(Inject.class);
                if (inject == null || !Arrays.asList(inject.method()).contains(target)
                        || Arrays.stream(inject.at()).noneMatch(at -> at.value().equals("RETURN"))) continue;
                CallbackInfoReturnable<R> callback = new CallbackInfoReturnable<>(target, inject.cancellable(), value);
                try {
                    method.setAccessible(true);
                    method.invoke(self, callback);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                // Each injector sees the value left by the previous one, starting with the most
                // derived class.
                value = callback.getReturnValue();
            }
        return value;
    }
}
