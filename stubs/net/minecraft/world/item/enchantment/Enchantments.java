// Stand-in for the game: the enchantment keys the mod names.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class Enchantments {
    public static final ResourceKey<Enchantment> VANISHING_CURSE = new ResourceKey<>(Identifier.parse("vanishing_curse"));

    static {
        Registries.ENCHANTMENTS.register("vanishing_curse", new Enchantment("vanishing_curse"));
    }
}
