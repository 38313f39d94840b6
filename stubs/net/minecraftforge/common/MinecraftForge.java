package net.minecraftforge.common;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/** Stand-in for Forge's MinecraftForge and its event bus. */
public class MinecraftForge {
    public static final EventBus EVENT_BUS = new EventBus();

    public static class EventBus {
        private final Map<Object, List<Method>> listeners = new LinkedHashMap<>();

        public void register(Object target) {
            Class<?> type = target instanceof Class<?> c ? c : target.getClass();
            // Takes every public annotated method; Forge takes only static ones for a class and
            // only instance ones for an object.
            listeners.computeIfAbsent(target, t -> Arrays.stream(type.getMethods())
                    .filter(m -> m.isAnnotationPresent(SubscribeEvent.class)).toList());
        }

        public void post(Object event) {
            listeners.forEach((target, methods) -> methods.stream()
                    .filter(m -> m.getParameterTypes()[0].isInstance(event)).forEach(m -> {
                        try {
                            m.invoke(target instanceof Class ? null : target, event);
                        } catch (ReflectiveOperationException e) {
                            throw new IllegalStateException(e);
                        }
                    }));
        }
    }
}
