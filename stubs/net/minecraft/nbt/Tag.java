// Stand-in for the game: a saved-data tag (compound or list).
package net.minecraft.nbt;

public interface Tag {
}
