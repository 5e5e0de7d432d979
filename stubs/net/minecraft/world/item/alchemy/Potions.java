// Stand-in for the game: the potions the mod names.
package net.minecraft.world.item.alchemy;

public class Potions {
    public static final Potion SWIFTNESS = new Potion("swiftness");
}
