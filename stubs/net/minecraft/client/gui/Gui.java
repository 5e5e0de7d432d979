// Stand-in for the game: the client's in-game GUI, holding the open screen.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public class Gui {
    private final Minecraft minecraft;
    private Screen screen;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public Screen screen() {
        return screen;
    }

    /** Opens a screen (null closes): it gets the game, its font and the GUI-scaled size, then builds its widgets. */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null)
            screen.init(minecraft, minecraft.getWindow().getGuiScaledWidth(), minecraft.getWindow().getGuiScaledHeight());
    }
}
