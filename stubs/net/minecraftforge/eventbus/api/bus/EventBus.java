// Stand-in for Forge: an event bus of one event type.
package net.minecraftforge.eventbus.api.bus;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

public class EventBus<E> {
    private static final List<EventBus<?>> ALL = new ArrayList<>();

    protected final List<Predicate<E>> listeners = new ArrayList<>();

    public EventBus() {
        ALL.add(this);
    }

    public void addListener(Consumer<E> listener) {
        listeners.add(e -> {
            listener.accept(e);
            return false;
        });
    }

    /** Runs every listener in order; returns whether the event was cancelled. */
    public boolean post(E event) {
        for (Predicate<E> listener : new ArrayList<>(listeners)) listener.test(event);
        return false;
    }

    /** A new game starts with empty buses. */
    public static void clearAll() {
        for (EventBus<?> bus : ALL) bus.listeners.clear();
    }
}
