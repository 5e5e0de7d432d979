// Stand-in for Forge: a bus whose listeners may cancel the event by returning true.
package net.minecraftforge.eventbus.api.bus;

import java.util.ArrayList;
import java.util.function.Predicate;

public class CancellableEventBus<E> extends EventBus<E> {
    public void addListener(Predicate<E> listener) {
        listeners.add(listener);
    }

    /** Stops at the first listener that cancels. */
    @Override
    public boolean post(E event) {
        for (Predicate<E> listener : new ArrayList<>(listeners)) if (listener.test(event)) return true;
        return false;
    }
}
