/*
 * Integer slider that maps the parent's 0..1 position onto [minValue, maxValue] and draws its own
 * label, track and beveled thumb. The constructor turns the starting integer into a ratio.
 * getIntValue turns the ratio back into a rounded integer, and both the message and the drawn
 * label use it. On change, the callback receives the widget and the raw ratio, so callers use
 * getIntValue for the integer.
 */
package com.lorvino.maze.client;

import java.util.function.BiConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public class BedrockSliderWidget extends AbstractSliderButton {
    private final int minValue;
    private final int maxValue;
    private final Component label;
    private final BiConsumer<BedrockSliderWidget, Double> onValueChanged;

    public BedrockSliderWidget(int x, int y, int width, int height, Component label, int minValue, int maxValue, int initialValue,
                               BiConsumer<BedrockSliderWidget, Double> onValueChanged) {
        // The parent constructor needs the ratio before any field is set, so it is computed by a
        // static helper from the parameters.
        super(x, y, width, height, Component.empty(), getSliderRatio(initialValue, minValue, maxValue));
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.label = label;
        this.onValueChanged = onValueChanged;
        this.updateMessage();
    }

    private static double getSliderRatio(int val, int min, int max) {
        // An empty range would divide by zero, so the slider sits at the start. Example: val 7,
        // min 5, max 9 gives 2 / 4 = 0.5.
        if (max == min) return 0.0;
        return (double)(val - min) / (max - min);
    }

    public int getIntValue() {
        // Example: min 5, max 9, value 0.6 gives 5 + 2.4 = 7.4, which rounds to 7.
        return (int) Math.round(minValue + (maxValue - minValue) * this.value);
    }

    @Override
    protected void updateMessage() {
        this.setMessage(Component.literal(label.getString() + ": " + getIntValue()));
    }

    @Override
    protected void applyValue() {
        if (onValueChanged != null) {
            onValueChanged.accept(this, this.value);
        }
    }

    @Override
    public void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTicks) {
        boolean hovering = this.isHoveredOrFocused();
        
        int labelY = getY() - 2;
        // The label sits 2 px above the widget's top edge, and the track starts 10 px below it.
        graphics.text(Minecraft.getInstance().font, label.getString() + ": " + getIntValue(), getX(), labelY, 0xFF404040, false);

        int trackX = getX();
        int trackW = width;
        int trackH = 6;
        int trackY = getY() + 10;

        // Border (Sharp)
        graphics.fill(trackX - 1, trackY - 1, trackX + trackW + 1, trackY + trackH + 1, 0xFF000000);
        
        // Track Background
        graphics.fill(trackX, trackY, trackX + trackW, trackY + trackH, 0xFF555555);
        
        // Inner Shadow (top)
        graphics.fill(trackX, trackY, trackX + trackW, trackY + 1, 0xFF333333);

        // Thumb (Beveled)
        int thumbW = 8;
        // The thumb travels over trackW minus its own width so it never leaves the track. Example:
        // trackW 100 at value 0.5 puts it 46 px in.
        int thumbX = trackX + (int)(this.value * (trackW - thumbW));
        
        // Filled part of track
        graphics.fill(trackX, trackY, thumbX + thumbW / 2, trackY + trackH, 0xFF888888);

        int thumbH = 14;
        // The thumb is taller than the track: (6 - 14) / 2 = -4, so it overhangs the track by 4 px
        // above and below.
        int thumbY = trackY + (trackH - thumbH) / 2;

        // Thumb body
        graphics.fill(thumbX, thumbY, thumbX + thumbW, thumbY + thumbH, hovering ? 0xFFAAAAAA : 0xFFC6C6C6);
        
        // Bevel Highlights
        graphics.fill(thumbX, thumbY, thumbX + thumbW - 1, thumbY + 1, 0xFFFFFFFF); // Top highlight
        graphics.fill(thumbX, thumbY, thumbX + 1, thumbY + thumbH - 1, 0xFFFFFFFF); // Left highlight
        
        // Bevel Shadows
        graphics.fill(thumbX, thumbY + thumbH - 1, thumbX + thumbW, thumbY + thumbH, 0xFF555555); // Bottom shadow
        graphics.fill(thumbX + thumbW - 1, thumbY, thumbX + thumbW, thumbY + thumbH, 0xFF555555); // Right shadow
    }
    
    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (this.visible && this.active) {
             // Clicks reach the slider logic only while it is shown and enabled.
             return super.mouseClicked(event, doubleClick);
        }
        return false;
    }
}
