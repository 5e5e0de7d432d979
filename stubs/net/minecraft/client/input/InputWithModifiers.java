// Stand-in for the game: a key or mouse input that can press a button.
package net.minecraft.client.input;

public interface InputWithModifiers {
}
