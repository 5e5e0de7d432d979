// Stand-in for the game: a slider holding a value from 0 to 1, set by clicking along it.
package net.minecraft.client.gui.components;

import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class AbstractSliderButton extends AbstractWidget {
    protected double value;

    public AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.value = value;
    }

    protected abstract void updateMessage();

    protected abstract void applyValue();

    /** The 8-wide handle's centre goes to the mouse: x + 4 is 0, x + width - 4 is 1. */
    @Override
    protected void onClick(MouseButtonEvent event, boolean doubleClick) {
        value = Math.max(0, Math.min(1, (event.x() - (getX() + 4)) / (width - 8)));
        updateMessage();
        applyValue();
    }
}
