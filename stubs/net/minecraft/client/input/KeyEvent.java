// Stand-in for the game: a key going down or up (GLFW key number, modifier bits).
package net.minecraft.client.input;

public record KeyEvent(int key, int modifiers) implements InputWithModifiers {
}
