// Stand-in for the game: a registry of values by id.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class Registry<T> {
    public final Map<Identifier, T> values = new LinkedHashMap<>();
    private final T fallback;

    public Registry(T fallback) {
        this.fallback = fallback;
    }

    /**
     * A repeated path silently replaces the earlier value here, while the game's registries reject
     * a duplicate key.
     */
    public <V extends T> V register(String path, V value) {
        values.put(Identifier.fromNamespaceAndPath("minecraft", path), value);
        return value;
    }

    public boolean containsKey(Identifier id) { return values.containsKey(id); }

    public T getValue(Identifier id) { return values.getOrDefault(id, fallback); }

    public Holder<T> getOrThrow(ResourceKey<T> key) {
        T value = values.get(key.location());
        if (value == null) throw new IllegalStateException("Missing registry entry " + key.location());
        return new Holder<>(key, value);
    }
}
