// Stand-in for the game: an effect kind.
package net.minecraft.world.effect;

public record MobEffect(String name) {
}
