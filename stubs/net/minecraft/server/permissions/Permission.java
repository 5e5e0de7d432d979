// Stand-in for the game: a permission, held from an operator level up.
package net.minecraft.server.permissions;

public record Permission(int level) {
}
