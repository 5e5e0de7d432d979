/*
 * Shows a modal panel of sixteen named text colors and reports the player's choice through a
 * callback, then returns to the parent screen. init computes and stores the panel origin.
 * mouseClicked and extractRenderState then repeat the same row-major swatch geometry, one to
 * hit-test clicks and one to draw the swatches. The Default button sends DEFAULT_COLOR instead of
 * a swatch color. Cancel and Escape leave without calling the callback.
 */
package com.lorvino.maze.client;

import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

/**
 * Screen for picking a text color.
 * Shows 16 minecraft text color swatches (baked in as a grid).
 * Calls {@code onSelected} with the chosen color int when the player picks one.
 *
 * <p>Layout: 4 columns × 4 rows of color swatches on a light gray panel.
 */
public class TextColorPickerScreen extends Screen {
    /**
     * Restored on every exit path: a swatch click, Default, Cancel and Escape.
     */
    private final Screen parent;
    private final Consumer<Integer> onSelected; // color int, or DEFAULT_COLOR for "default"

    /** All 16 Minecraft text colors with friendly names. */
    private static final Object[][] TEXT_COLORS = {
            {"White",       0xFFFFFFFF},
            {"Light Gray",  0xFFAAAAAA},
            {"Dark Gray",   0xFF555555},
            {"Black",       0xFF000000},
            {"Red",         0xFFFF5555},
            {"Dark Red",    0xFFAA0000},
            {"Gold",        0xFFFFAA00},
            {"Yellow",      0xFFFFFF55},
            {"Green",       0xFF55FF55},
            {"Dark Green",  0xFF00AA00},
            {"Aqua",        0xFF55FFFF},
            {"Dark Aqua",   0xFF00AAAA},
            {"Blue",        0xFF5555FF},
            {"Dark Blue",   0xFF0000AA},
            {"Pink",        0xFFFF55FF},
            {"Purple",      0xFFAA00AA},
    };

    // Default text color
    private static final int DEFAULT_COLOR = 0xFF404040; // same gray as the title text

    /**
     * Set in init and read by both click handling and rendering, so they follow any resize that
     * re-runs init.
     */
    private int panelX;
    private int panelY;
    private static final int COLS = 4;
    private static final int SWATCH_W = 70;
    private static final int SWATCH_H = 20;
    private static final int GAP = 3;

    public TextColorPickerScreen(Screen parent, Consumer<Integer> onSelected) {
        super(Component.literal("Text Color"));
        this.parent = parent;
        this.onSelected = onSelected;
    }

    /**
     * Draws nothing, so the explicit call at the start of extractRenderState leaves the world
     * visible around the panel.
     */
    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTicks) {
        // no-op
    }

    @Override
    protected void init() {
        // With 16 colors and 4 columns this gives 4 rows. panelW is 4*(70+3)-3+16 = 305 and panelH
        // is 30+4*23+3+28 = 153.
        int rows = (int) Math.ceil((double) TEXT_COLORS.length / COLS);
        int panelW = COLS * (SWATCH_W + GAP) - GAP + 16; // 8px margin on each side
        int panelH = 30 + rows * (SWATCH_H + GAP) + GAP + 28;

        panelX = (width - panelW) / 2;
        panelY = (height - panelH) / 2;

        // Cancel / Default button row at bottom
        addRenderableWidget(Button.builder(Component.literal("Cancel"), b -> minecraft.gui.setScreen(parent))
                .bounds(panelX + panelW / 2 - 30, panelY + panelH - 22, 60, 18)
                .build());
        // Placed 65 pixels left of the centered Cancel button, which leaves a 5-pixel gap between
        // the two 60-wide buttons.
        addRenderableWidget(Button.builder(Component.literal("Default"), b -> {
            onSelected.accept(DEFAULT_COLOR);
            minecraft.gui.setScreen(parent);
        }).bounds(panelX + panelW / 2 - 30 - 65, panelY + panelH - 22, 60, 18).build());
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        double mouseX = event.x(), mouseY = event.y();
        // Widgets get the click first, so the buttons win over any overlapping swatch area.
        if (super.mouseClicked(event, doubleClick)) return true;
        for (int i = 0; i < TEXT_COLORS.length; i++) {
            int row = i / COLS;
            int col = i % COLS;
            // Must match the drawing formula in extractRenderState. For example, index 5 is row 1,
            // column 1, giving sx = panelX+81 and sy = panelY+51. The test is inclusive on both
            // edges, and the 3-pixel GAP keeps neighbouring swatches from both matching.
            int sx = panelX + 5 + 3 + col * (SWATCH_W + GAP);
            int sy = panelY + 28 + row * (SWATCH_H + GAP);
            if (mouseX >= sx && mouseX <= sx + SWATCH_W && mouseY >= sy && mouseY <= sy + SWATCH_H) {
                // The array stores boxed Integers, so this cast unboxes the ARGB value passed to
                // the callback.
                int color = (int) TEXT_COLORS[i][1];
                onSelected.accept(color);
                minecraft.gui.setScreen(parent);
                return true;
            }
        }
        return false;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTicks) {
        extractBackground(graphics, mouseX, mouseY, partialTicks);

        // Recomputes the same size as init. Both formulas must change together or the panel and
        // the buttons will drift apart.
        int rows = (int) Math.ceil((double) TEXT_COLORS.length / COLS);
        int panelW = COLS * (SWATCH_W + GAP) - GAP + 16; // 8px margin on each side
        int panelH = 30 + rows * (SWATCH_H + GAP) + GAP + 28;

        // Panel
        graphics.fill(panelX - 1, panelY - 1, panelX + panelW + 1, panelY + panelH + 1, 0xFF000000);
        graphics.fill(panelX, panelY, panelX + panelW, panelY + panelH, 0xFFC6C6C6);
        graphics.fill(panelX, panelY, panelX + panelW, panelY + 2, 0xFFFFFFFF);
        graphics.fill(panelX, panelY, panelX + 2, panelY + panelH, 0xFFFFFFFF);
        graphics.fill(panelX, panelY + panelH - 2, panelX + panelW, panelY + panelH, 0xFF555555);
        graphics.fill(panelX + panelW - 2, panelY, panelX + panelW, panelY + panelH, 0xFF555555);

        // Title
        graphics.text(font, "Choose Text Color", panelX + 8, panelY + 8, 0xFF404040, false);

        // Color grid
        for (int i = 0; i < TEXT_COLORS.length; i++) {
            int row = i / COLS;
            int col = i % COLS;
            int sx = panelX + 5 + 3 + col * (SWATCH_W + GAP);
            int sy = panelY + 28 + row * (SWATCH_H + GAP);
            int color = (int) TEXT_COLORS[i][1];
            String name = (String) TEXT_COLORS[i][0];

            // Uses the same inclusive bounds as mouseClicked, so the highlighted swatch is the one
            // a click would pick.
            boolean hover = mouseX >= sx && mouseX <= sx + SWATCH_W
                    && mouseY >= sy && mouseY <= sy + SWATCH_H;

            // Swatch border
            graphics.fill(sx - 1, sy - 1, sx + SWATCH_W + 1, sy + SWATCH_H + 1,
                    hover ? 0xFFFFFFFF : 0xFF000000);
            // Swatch background
            graphics.fill(sx, sy, sx + SWATCH_W, sy + SWATCH_H, 0xFF888888);
            // Swatch text in its own color
            graphics.text(font, name, sx + 3, sy + 6, 0xFF000000 | color, false);
        }

        // Called last so the Cancel and Default buttons draw on top of the panel fill.
        super.extractRenderState(graphics, mouseX, mouseY, partialTicks);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        int keyCode = event.key();
        // Escape closes without calling onSelected.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) { minecraft.gui.setScreen(parent); return true; }
        return super.keyPressed(event);
    }
}
