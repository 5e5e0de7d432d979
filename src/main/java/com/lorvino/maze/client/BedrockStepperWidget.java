/*
 * Composite integer input laid out as minus button, numeric field, plus button and an optional Max
 * button. The value stays within [min, max]. It owns its child widgets and forwards drawing,
 * clicks, keys and typed characters to them by hand. Buttons, Max and valid typing each clamp the
 * value and call onChanged. setValue, used from outside, updates the value and field without
 * notifying.
 */
package com.lorvino.maze.client;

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

public class BedrockStepperWidget extends AbstractWidget {
    private int value;
    private final int min;
    private final int max;
    private final int step;
    private final Consumer<Integer> onChanged;

    private final boolean showMax;

    private final Button btnMinus;
    private final Button btnPlus;
    private final Button btnMax;
    private final MazeNumericField field;

    public BedrockStepperWidget(int x, int y, int width, int height, int min, int max, int step, int startValue, Consumer<Integer> onChanged) {
        this(x, y, width, height, min, max, step, startValue, onChanged, true);
    }

    public BedrockStepperWidget(int x, int y, int width, int height, int min, int max, int step, int startValue, Consumer<Integer> onChanged, boolean showMax) {
        super(x, y, width, height, Component.empty());
        // The Max button only appears when requested and the widget is at least 84 px wide. The
        // parameter is overwritten so the layout below uses the effective flag.
        showMax = showMax && width >= 84;
        this.min = min;
        this.max = max;
        this.step = step;
        this.value = startValue;
        this.onChanged = onChanged;
        this.showMax = showMax;

        // Layout: [-] [Field] [+] [Max]
        int btnW = width < 48 ? 0 : Math.max(10, Math.min(height, (width - 28) / (showMax ? 4 : 2)));
        int maxW = showMax ? Math.max(22, Math.min(39, width / 4)) : 0;
        int gap = showMax ? 1 : 0;
        int fieldW = Math.max(18, width - btnW * 2 - maxW - 4 - gap);
        
        // Button: -
        this.btnMinus = Button.builder(Component.literal("-"), b -> adjust(-this.step))
            .bounds(x, y, btnW, height).build();
            
        // Field
        this.field = new MazeNumericField(Minecraft.getInstance().font, x + btnW + 1, y, fieldW, height, Component.empty());
        this.field.setValue(String.valueOf(value));
        this.field.setResponder(s -> {
            try {
                // Clearing the field to retype keeps the previous value. Non-numeric text, or a
                // number outside int range, throws and is swallowed, leaving the value unchanged.
                // A typed number is clamped, but the text is left as typed, so typing 999 with max
                // 50 shows 999 while the value is 50.
                if (s.isEmpty()) return;
                int v = Integer.parseInt(s);
                value = Math.max(this.min, Math.min(this.max, v));
                // Don't re-format string here to avoid cursor jumping while typing, just update value
                this.onChanged.accept(value);
            } catch (Exception ignored) {}
        });
        
        // Button: +
        this.btnPlus = Button.builder(Component.literal("+"), b -> adjust(this.step))
            .bounds(x + btnW + fieldW + 2, y, btnW, height).build();
            
        // Button: Max
        this.btnMax = showMax ? Button.builder(Component.literal("Max"), b -> {
                // Sets the value, the field text and the listener together, the same way adjust
                // does.
                this.value = this.max;
                this.field.setValue(String.valueOf(this.max));
                this.onChanged.accept(this.max);
            })
            .bounds(x + btnW * 2 + fieldW + 3, y, maxW, height).build() : null;
    }

    private void adjust(int delta) {
        // Example: value 48, step 5, max 50 clamps to 50, and the field is rewritten to match.
        this.value = Math.max(min, Math.min(max, value + delta));
        this.field.setValue(String.valueOf(value));
        this.onChanged.accept(this.value);
    }

    public int getValue() { return value; }

    @Override
    public void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTicks) {
        btnMinus.extractRenderState(graphics, mouseX, mouseY, partialTicks);
        field.extractRenderState(graphics, mouseX, mouseY, partialTicks);
        btnPlus.extractRenderState(graphics, mouseX, mouseY, partialTicks);
        if (btnMax != null) btnMax.extractRenderState(graphics, mouseX, mouseY, partialTicks);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (this.visible && this.active) {
            // Children are tried in order, and the first one that takes the click stops the rest.
            return btnMinus.mouseClicked(event, doubleClick) ||
                   field.mouseClicked(event, doubleClick) ||
                   btnPlus.mouseClicked(event, doubleClick) ||
                   (btnMax != null && btnMax.mouseClicked(event, doubleClick));
        }
        return false;
    }
    
    @Override
    public boolean keyPressed(KeyEvent event) {
        // Keys and characters always go to the field, whichever child was clicked.
        return field.keyPressed(event);
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        return field.charTyped(event);
    }
    
    @Override
    public void setFocused(boolean focused) {
        super.setFocused(focused);
        // Losing focus also unfocuses the inner field so it stops taking input as focused.
        if (!focused) field.setFocused(false);
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {}
    
    // Allow external update
    public void setValue(int v) {
        // Clamps and rewrites the field but does not call onChanged.
        this.value = Math.max(min, Math.min(max, v));
        this.field.setValue(String.valueOf(value));
    }
}
