/*
 * On/off switch button. A press flips a boolean and reports the new value to the callback. Drawing
 * places the label at the left and a switch at the right edge, whose thumb sits right when on and
 * left when off. setValue changes the state without calling the callback.
 */
package com.lorvino.maze.client;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.network.chat.Component;

public class BedrockToggleWidget extends AbstractButton {
    private boolean value;
    private final Consumer<Boolean> onToggle;

    public BedrockToggleWidget(int x, int y, int width, int height, Component title, boolean initialValue, Consumer<Boolean> onToggle) {
        super(x, y, width, height, title);
        this.value = initialValue;
        this.onToggle = onToggle;
    }

    public boolean getValue() { return value; }
    public void setValue(boolean value) { this.value = value; }

    @Override
    public void onPress(InputWithModifiers event) {
        // The value is flipped before the callback, so the callback receives the new state.
        value = !value;
        onToggle.accept(value);
    }

    @Override
    public void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTicks) {
        // Switch on the right, label on the left
        int trackW = 24;
        int trackH = 14;
        // The track is right-aligned and vertically centred. Example: height 20 gives trackY = y +
        // 3.
        int trackX = getX() + width - trackW;
        int trackY = getY() + (height - trackH) / 2;

        // Switch track
        // Border (Sharp)
        graphics.fill(trackX, trackY, trackX + trackW, trackY + trackH, 0xFF000000);
        // Background - darker
        graphics.fill(trackX + 1, trackY + 1, trackX + trackW - 1, trackY + trackH - 1, 0xFF353535);

        // Thumb (Beveled)
        int thumbW = 10;
        int thumbH = trackH - 2;
        // The thumb fits inside the 1 px border of the 24 px track: 13 px from trackX when on, 1
        // px when off.
        int thumbX = value ? trackX + trackW - 1 - thumbW : trackX + 1;
        int thumbY = trackY + 1;
        
        // Thumb body
        graphics.fill(thumbX, thumbY, thumbX + thumbW, thumbY + thumbH, 0xFFC6C6C6);
        
        // Bevel Highlights
        graphics.fill(thumbX, thumbY, thumbX + thumbW - 1, thumbY + 1, 0xFFFFFFFF); // Top highlight
        graphics.fill(thumbX, thumbY, thumbX + 1, thumbY + thumbH - 1, 0xFFFFFFFF); // Left highlight
        
        // Bevel Shadows
        graphics.fill(thumbX, thumbY + thumbH - 1, thumbX + thumbW, thumbY + thumbH, 0xFF555555); // Bottom shadow
        graphics.fill(thumbX + thumbW - 1, thumbY, thumbX + thumbW, thumbY + thumbH, 0xFF555555); // Right shadow

        // Label text
        int textX = getX();
        // Centres text that is 8 px tall. Example: height 20 gives y + 6.
        int textY = getY() + (height - 8) / 2;
        graphics.text(Minecraft.getInstance().font, getMessage(), textX, textY, 0xFF404040, false);
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {}
}
