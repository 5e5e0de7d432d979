// Stand-in for the game: a typed key of a registry entry or a dimension.
package net.minecraft.resources;

public record ResourceKey<T>(Identifier location) {
}
