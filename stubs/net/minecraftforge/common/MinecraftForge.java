// Stand-in for Forge: the game event bus, which registers an object's listener methods.
package net.minecraftforge.common;

import java.lang.reflect.Method;

import net.minecraftforge.eventbus.api.bus.CancellableEventBus;
import net.minecraftforge.eventbus.api.bus.EventBus;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;

public class MinecraftForge {
    public static final Registrar EVENT_BUS = new Registrar();

    public static class Registrar {
        /** Registers the @SubscribeEvent methods of an object (or, given a class, its static ones). */
        public void register(Object target) {
            Class<?> type = target instanceof Class<?> c ? c : target.getClass();
            Object receiver = target instanceof Class<?> ? null : target;
            for (Method m : type.getDeclaredMethods()) {
                // Methods that do not take exactly one parameter are skipped silently here,
                // whereas Forge's bus rejects such a listener with an exception.
                if (!m.isAnnotationPresent(SubscribeEvent.class) || m.getParameterCount() != 1) continue;
                if ((receiver == null) != java.lang.reflect.Modifier.isStatic(m.getModifiers())) continue;
                m.setAccessible(true);
                addListener(busOf(m.getParameterTypes()[0]), m, receiver);
            }
        }

        @SuppressWarnings("unchecked")
        private static void addListener(EventBus<Object> bus, Method m, Object receiver) {
            if (m.getReturnType() == boolean.class) {
                ((CancellableEventBus<Object>) bus).addListener((Object e) -> (boolean) invoke(m, receiver, e));
            } else {
                bus.addListener((Object e) -> invoke(m, receiver, e));
            }
        }

        private static Object invoke(Method m, Object receiver, Object event) {
            try {
                return m.invoke(receiver, event);
            } catch (java.lang.reflect.InvocationTargetException e) {
                throw e.getCause() instanceof RuntimeException r ? r : new RuntimeException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        @SuppressWarnings("unchecked")
        private static EventBus<Object> busOf(Class<?> eventType) {
            try {
                return (EventBus<Object>) eventType.getField("BUS").get(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("No bus for " + eventType, e);
            }
        }
    }
}
