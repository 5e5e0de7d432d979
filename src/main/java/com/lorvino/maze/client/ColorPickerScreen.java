/*
 * Shows a modal panel with a 4-column grid of sixteen colour swatches over the previous screen.
 * init computes the panel bounds, extractRenderState draws the panel and the swatches, and
 * mouseClicked repeats the same grid arithmetic to find which swatch was hit. A click passes the
 * swatch id with "_CONCRETE" appended to the onSelected callback and reopens the parent screen.
 * Cancel and Escape reopen the parent without calling the callback.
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

public class ColorPickerScreen extends Screen {

    /**
     * Screen to return to after a pick, a cancel or Escape.
     */
    private final Screen parent;
    /**
     * Receives a block id such as "RED_CONCRETE"; it is called at most once per pick.
     */
    private final Consumer<String> onSelected;
    private final String title;

    // Colors with their concrete block id
    private static final Object[][] COLORS = {
        {"WHITE",        "White",        0xFFFFFFFF},
        {"ORANGE",       "Orange",       0xFFFF8000},
        {"MAGENTA",      "Magenta",      0xFFCC44CC},
        {"LIGHT_BLUE",   "Light Blue",   0xFF44AAFF},
        {"YELLOW",       "Yellow",       0xFFFFDD00},
        {"LIME",         "Lime",         0xFF44DD00},
        {"PINK",         "Pink",         0xFFFF88AA},
        {"GRAY",         "Gray",         0xFF888888},
        {"LIGHT_GRAY",   "Light Gray",   0xFFBBBBBB},
        {"CYAN",         "Cyan",         0xFF00AAAA},
        {"PURPLE",       "Purple",       0xFF8800CC},
        {"BLUE",         "Blue",         0xFF2233CC},
        {"BROWN",        "Brown",        0xFF774422},
        {"GREEN",        "Green",        0xFF228822},
        {"RED",          "Red",          0xFFCC2222},
        {"BLACK",        "Black",        0xFF222222},
    };

    /**
     * Set in init and read by both rendering and hit-testing, so the two stay aligned as long as
     * init runs before either.
     */
    private int panelX, panelY, panelW, panelH;
    private static final int COLS = 4;
    private static final int SWATCH_W = 70;
    private static final int SWATCH_H = 24;
    private static final int GAP = 4;

    public ColorPickerScreen(Screen parent, String title, Consumer<String> onSelected) {
        super(Component.literal(title));
        this.parent = parent;
        this.title = title;
        this.onSelected = onSelected;
    }

    /**
     * Draws nothing, so the call in extractRenderState adds no backdrop behind the panel.
     */
    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTicks) {}

    @Override
    protected void init() {
        // Rounds up so a partial last row still gets space; 16 colours / 4 columns = 4 rows.
        int rows = (int) Math.ceil(COLORS.length / (double) COLS);
        panelW = 320;
        // Title band, then the rows, then room for Cancel; with 4 rows that is 30 + 4*28 + 4 + 28
        // = 174 pixels.
        panelH = 30 + rows * (SWATCH_H + GAP) + GAP + 28;
        panelX = (this.width - panelW) / 2;
        panelY = (this.height - panelH) / 2;

        // Cancel is 80 wide, centred horizontally and placed 22 pixels above the panel bottom.
        addRenderableWidget(Button.builder(Component.literal("✕ Cancel"),
                b -> minecraft.gui.setScreen(parent))
                .bounds(panelX + panelW / 2 - 40, panelY + panelH - 22, 80, 18)
                .build());
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        double mouseX = event.x();
        double mouseY = event.y();
        // Widgets get the click first, so a press on Cancel never falls through to the swatch
        // test.
        if (super.mouseClicked(event, doubleClick)) return true;
        int rows = (int) Math.ceil(COLORS.length / (double) COLS);
        for (int i = 0; i < COLORS.length; i++) {
            int row = i / COLS;
            int col = i % COLS;
            // Index 5 gives row 1, col 1, so sx = panelX + 4 + 74 and sy = panelY + 28 + 28.
            int sx = panelX + GAP + col * (SWATCH_W + GAP);
            int sy = panelY + 28 + row * (SWATCH_H + GAP);
            // Bounds are inclusive on both sides; the GAP between swatches keeps neighbouring hit
            // areas from overlapping.
            if (mouseX >= sx && mouseX <= sx + SWATCH_W
                    && mouseY >= sy && mouseY <= sy + SWATCH_H) {
                String blockName = (String) COLORS[i][0];
                // The id is the first column plus a suffix, e.g. "LIGHT_BLUE" becomes
                // "LIGHT_BLUE_CONCRETE".
                onSelected.accept(blockName + "_CONCRETE");
                minecraft.gui.setScreen(parent);
                return true;
            }
        }
        return false;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTicks) {
        extractBackground(graphics, mouseX, mouseY, partialTicks);

        // Bevel: a black outline, a gray body, white top and left edges, and dark bottom and right
        // edges.
        graphics.fill(panelX - 1, panelY - 1, panelX + panelW + 1, panelY + panelH + 1, 0xFF000000);
        graphics.fill(panelX, panelY, panelX + panelW, panelY + panelH, 0xFFC6C6C6);
        graphics.fill(panelX, panelY, panelX + panelW, panelY + 2, 0xFFFFFFFF);
        graphics.fill(panelX, panelY, panelX + 2, panelY + panelH, 0xFFFFFFFF);
        graphics.fill(panelX, panelY + panelH - 2, panelX + panelW, panelY + panelH, 0xFF555555);
        graphics.fill(panelX + panelW - 2, panelY, panelX + panelW, panelY + panelH, 0xFF555555);

        graphics.text(this.font, title, panelX + 8, panelY + 8, 0xFF404040, false);

        for (int i = 0; i < COLORS.length; i++) {
            int row = i / COLS;
            int col = i % COLS;
            int sx = panelX + GAP + col * (SWATCH_W + GAP);
            int sy = panelY + 28 + row * (SWATCH_H + GAP);
            int color = (int) COLORS[i][2];
            String name = (String) COLORS[i][1];
            // Same rectangle test as mouseClicked, so the white hover border marks exactly the
            // swatch a click would pick.
            boolean hover = mouseX >= sx && mouseX <= sx + SWATCH_W
                    && mouseY >= sy && mouseY <= sy + SWATCH_H;

            // Border
            graphics.fill(sx - 1, sy - 1, sx + SWATCH_W + 1, sy + SWATCH_H + 1,
                    hover ? 0xFFFFFFFF : 0xFF000000);
            // Color fill
            graphics.fill(sx, sy, sx + SWATCH_W, sy + SWATCH_H, color);
            // Label
            graphics.fill(sx, sy + SWATCH_H - 12, sx + SWATCH_W, sy + SWATCH_H, 0x88000000);
            // Labels on the light swatches (white, yellow, light gray) are drawn black; every
            // other swatch gets white text.
            int textColor = (color == 0xFFFFFFFF || color == 0xFFFFDD00 || color == 0xFFBBBBBB || color == 0xFFFFFF00)
                    ? 0xFF000000 : 0xFFFFFFFF;
            graphics.text(this.font, name, sx + 2, sy + SWATCH_H - 10, textColor, false);
        }

        // Runs last so the Cancel button is drawn over the panel.
        super.extractRenderState(graphics, mouseX, mouseY, partialTicks);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        int keyCode = event.key();
        // Escape goes back to the parent screen instead of closing every screen.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            minecraft.gui.setScreen(parent);
            return true;
        }
        return super.keyPressed(event);
    }
}
