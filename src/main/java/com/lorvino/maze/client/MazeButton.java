/*
 * Builds a vanilla button with a fixed position and size from a title and a press callback.
 */
package com.lorvino.maze.client;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class MazeButton {
    public static Button create(Component title, Button.OnPress onPress, int x, int y, int w, int h) {
        return Button.builder(title, onPress).bounds(x, y, w, h).build();
    }
}
