// Stand-in for the game: the potion held by a potion item.
package net.minecraft.world.item.alchemy;

public record PotionContents(Potion potion) {
}
