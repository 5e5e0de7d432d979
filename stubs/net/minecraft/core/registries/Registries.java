// Stand-in for the game: registry keys.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.enchantment.Enchantment;

public class Registries {
    /**
     * Unlike the game's class, which holds only keys, this keeps the enchantments themselves and
     * stays empty until Enchantments loads.
     */
    public static final Registry<Enchantment> ENCHANTMENTS = new Registry<>(null);
    public static final ResourceKey<Registry<Enchantment>> ENCHANTMENT = new ResourceKey<>(Identifier.parse("enchantment"));
}
