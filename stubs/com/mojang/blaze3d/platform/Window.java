// Stand-in for the game: the game window, 854x480 pixels at GUI scale 2.
package com.mojang.blaze3d.platform;

public class Window {
    public int width = 854;
    public int height = 480;
    public int guiScale = 2;

    public int getGuiScaledWidth() {
        return width / guiScale;
    }

    public int getGuiScaledHeight() {
        return height / guiScale;
    }
}
