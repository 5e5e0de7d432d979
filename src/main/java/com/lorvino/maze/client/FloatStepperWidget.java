/*
 * Combines a minus button, a numeric text field and a plus button into one float editor that
 * clamps to [min, max]. The buttons step the value by a fixed amount and round it to hundredths,
 * while typing in the field parses the text and clamps it. Both paths report the new value to
 * onChanged. Drawing, clicks, keys and typed characters are all forwarded by hand to the three
 * child widgets.
 */
package com.lorvino.maze.client;

import java.util.Locale;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/** A compact [−][ value][+] float stepper. */
public class FloatStepperWidget extends AbstractWidget {
    /**
     * Kept clamped to [min, max] by the buttons, the field responder and setValue; the constructor
     * stores startValue as given.
     */
    private float value;
    private final float min, max, step;
    private final Consumer<Float> onChanged;
    private final Button btnMinus, btnPlus;
    private final MazeNumericField field;

    public FloatStepperWidget(int x, int y, int width, int height,
                              float min, float max, float step,
                              float startValue,
                              Consumer<Float> onChanged) {
        super(x, y, width, height, Component.empty());
        this.min = min;
        this.max = max;
        this.step = step;
        this.value = startValue;
        this.onChanged = onChanged;

        // Layout: [−] [field] [+], minus/plus only when width allows
        int btnW = width < 56 ? 0 : Math.max(10, Math.min(height, (width - 36) / 2));
        int fieldW = Math.max(width < 56 ? 16 : 28, width - btnW * 2 - 4);

        btnMinus = Button.builder(Component.literal("-"), b -> adjust(-this.step))
                .bounds(x, y, btnW, height)
                .build();

        field = new MazeNumericField(Minecraft.getInstance().font,
                x + btnW + 1, y, fieldW, height,
                Component.empty(), true);
        // Locale.US forces a dot as the decimal separator, so Float.parseFloat can read the text
        // back.
        field.setValue(String.format(Locale.US, "%.2f", value));
        field.setResponder(s -> {
            try {
                // Empty text and unparsable text leave value unchanged, and onChanged is not
                // called.
                if (s.isEmpty()) return;
                float v = Float.parseFloat(s);
                // The value is clamped, but the field keeps the typed text, which may be out of
                // range.
                value = Math.max(this.min, Math.min(this.max, v));
                this.onChanged.accept(value);
            } catch (Exception ignored) {
            }
        });

        btnPlus = Button.builder(Component.literal("+"), b -> adjust(this.step))
                .bounds(x + btnW + fieldW + 2, y, btnW, height)
                .build();
    }

    private void adjust(float delta) {
        // Rounding to hundredths keeps repeated steps from drifting; for example 0.1 + 0.05 is
        // stored as 0.15.
        value = Math.max(min, Math.min(max, Math.round((value + delta) * 100f) / 100f));
        field.setValue(String.format(Locale.US, "%.2f", value));
        onChanged.accept(value);
    }

    public float getFloatValue() { return value; }

    @Override
    public void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTicks) {
        btnMinus.extractRenderState(graphics, mouseX, mouseY, partialTicks);
        field.extractRenderState(graphics, mouseX, mouseY, partialTicks);
        btnPlus.extractRenderState(graphics, mouseX, mouseY, partialTicks);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Hidden or inactive widgets ignore clicks; otherwise the first child that handles the
        // click ends the chain.
        if (!this.visible || !this.active) return false;
        return btnMinus.mouseClicked(event, doubleClick)
                || field.mouseClicked(event, doubleClick)
                || btnPlus.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        return field.keyPressed(event);
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        return field.charTyped(event);
    }

    @Override
    public void setFocused(boolean focused) {
        super.setFocused(focused);
        // Losing focus also unfocuses the field, so keys stop going to it.
        if (!focused) field.setFocused(false);
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {}

    /**
     * Clamps the value and rewrites the field text; onChanged is not called directly.
     */
    public void setValue(float v) {
        value = Math.max(min, Math.min(max, v));
        field.setValue(String.format(Locale.US, "%.2f", value));
    }
}
