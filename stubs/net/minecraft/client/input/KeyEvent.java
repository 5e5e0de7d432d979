// Stand-in for the game: a key going down or up (GLFW key number, scancode, modifier bits).
package net.minecraft.client.input;

public record KeyEvent(int key, int keycode, int modifiers) implements InputWithModifiers {
}
