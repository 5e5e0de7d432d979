// Stand-in for the game: access to the registries by registry key.
package net.minecraft.core;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;

public class RegistryAccess {
    @SuppressWarnings("unchecked")
    public <T> Registry<T> lookupOrThrow(ResourceKey<Registry<T>> key) {
        if (key == (Object) Registries.ENCHANTMENT) return (Registry<T>) Registries.ENCHANTMENTS;
        throw new IllegalStateException("Missing registry " + key.location());
    }
}
