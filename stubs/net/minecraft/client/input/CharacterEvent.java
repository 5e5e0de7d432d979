// Stand-in for the game: one typed character.
package net.minecraft.client.input;

public record CharacterEvent(int codepoint) {
}
