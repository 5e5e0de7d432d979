package com.lorvino.maze.client;

import com.lorvino.maze.config.MazeThemeManager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

/**
 * Custom themed screen for picking a maze theme.
 * Shows a centered panel with a scrollable list of theme names.
 * The selected theme name (empty for "(none)") is delivered to the {@code onSelected}
 * callback and the player returns to the parent screen.
 */
public class ThemePickerScreen extends Screen {
    private final Screen parent;                    // screen to return to
    private final Consumer<String> onSelected;      // receives chosen theme name
    /**
     * Index 0 is always "(none)", followed by the theme names sorted at construction. Later
     * changes to the theme manager are not seen.
     */
    private final List<String> themes = new ArrayList<>();
    /**
     * Index of the top visible row, kept in 0..max(0, themes.size() - VISIBLE_ITEMS).
     */
    private int scrollOffset = 0;

    private static final int ITEM_H = 22;
    private static final int VISIBLE_ITEMS = 8;

    private int panelX;
    private int panelY;
    private int panelW;
    private int panelH;

    private Button btnUp;
    private Button btnDown;
    private Button btnClose;

    public ThemePickerScreen(Screen parent, Consumer<String> onSelected) {
        super(Component.literal("Choose Theme"));
        this.parent = parent;
        this.onSelected = onSelected;
        themes.add("(none)"); // entry for clearing the theme, listed first
        themes.addAll(MazeThemeManager.getThemeNames().stream().sorted().toList());
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTicks) {
        // no-op
    }

    @Override
    protected void init() {
        // Fixed width. panelH = 30 + 8*22 + 16 + 24 = 246.
        panelW = 220;
        panelH = 30 + VISIBLE_ITEMS * ITEM_H + 16 + 24;
        panelX = (width - panelW) / 2;
        panelY = (height - panelH) / 2;

        // Scroll up/down buttons
        btnUp = Button.builder(Component.literal("▲"), b -> scroll(-1))
                .bounds(panelX + panelW - 22, panelY + 30, 20, 20).build();
        // Bottom edge lines up with the list bottom: panelY + 30 + 176 - 20 = panelY + 186.
        btnDown = Button.builder(Component.literal("▼"), b -> scroll(1))
                .bounds(panelX + panelW - 22, panelY + 30 + VISIBLE_ITEMS * ITEM_H - 20, 20, 20).build();
        btnClose = Button.builder(Component.literal("✕ Cancel"), b -> minecraft.gui.setScreen(parent))
                .bounds(panelX + panelW / 2 - 40, panelY + panelH - 24, 80, 18).build();

        addRenderableWidget(btnUp);
        addRenderableWidget(btnDown);
        addRenderableWidget(btnClose);

        // Rebuild theme entry buttons
        rebuildThemeButtons();
    }

    private final java.util.List<Button> themeButtons = new java.util.ArrayList<>();

    private void rebuildThemeButtons() {
        // We manage item rendering manually in extractRenderState for custom styling
        // but we still need click detection — use mouseClicked handler
        themeButtons.clear();
    }

    private void scroll(int delta) {
        // With 12 entries, maxScroll is 4. With 8 or fewer it is 0, so scrolling has no effect.
        int maxScroll = Math.max(0, themes.size() - VISIBLE_ITEMS);
        scrollOffset = Math.max(0, Math.min(maxScroll, scrollOffset + delta));
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        double mouseX = event.x(), mouseY = event.y();
        if (super.mouseClicked(event, doubleClick)) return true; // let widgets handle first

        // Check theme list clicks
        int listX = panelX + 5;
        int listY = panelY + 30;
        // 190 px wide, ending at panelX + 195, which leaves a gap before the scroll buttons at
        // panelX + 198.
        int listW = panelW - 30;
        for (int i = 0; i < VISIBLE_ITEMS; i++) {
            int idx = scrollOffset + i;
            if (idx >= themes.size()) break;
            int itemY = listY + i * ITEM_H;
            // Rows are hit only on their top 20 px. The 2 px gap between rows selects nothing,
            // matching the hover test in extractRenderState.
            if (mouseX >= listX && mouseX <= listX + listW && mouseY >= itemY && mouseY <= itemY + ITEM_H - 2) {
                String selected = themes.get(idx);
                // Any entry equal to "(none)" is delivered as an empty string.
                onSelected.accept(selected.equals("(none)") ? "" : selected);
                minecraft.gui.setScreen(parent);
                return true;
            }
        }
        return false;
    }

    /**
     * Each wheel event moves one row regardless of size. A negative delta scrolls toward later
     * entries. It always reports the event as handled, even at a limit.
     */
    public boolean mouseScrolled(double mouseX, double mouseY, double deltaX, double deltaY) {
        scroll(deltaY < 0 ? 1 : -1);
        return true;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTicks) {
        extractBackground(graphics, mouseX, mouseY, partialTicks);

        // Panel background (Minecraft-style: gray fill with white/dark edges)
        // Outer dark border
        graphics.fill(panelX - 1, panelY - 1,
                panelX + panelW + 1, panelY + panelH + 1, 0xFF000000);
        // Main gray fill
        graphics.fill(panelX, panelY,
                panelX + panelW, panelY + panelH, 0xFFC6C6C6);
        // Top-left white highlight
        graphics.fill(panelX, panelY, panelX + panelW, panelY + 2, 0xFFFFFFFF);
        graphics.fill(panelX, panelY, panelX + 2, panelY + panelH, 0xFFFFFFFF);
        // Bottom-right dark shadow
        graphics.fill(panelX, panelY + panelH - 2, panelX + panelW, panelY + panelH, 0xFF555555);
        graphics.fill(panelX + panelW - 2, panelY, panelX + panelW, panelY + panelH, 0xFF555555);

        // Title
        graphics.text(font, "Choose Theme", panelX + 10, panelY + 8, 0xFF404040, false);

        // Theme list
        int listX = panelX + 5;
        int listY = panelY + 30;
        int listW = panelW - 30;

        for (int i = 0; i < VISIBLE_ITEMS; i++) {
            int idx = scrollOffset + i;
            if (idx >= themes.size()) break;
            String name = themes.get(idx);
            int itemY = listY + i * ITEM_H;

            // Row background with hover effect
            boolean hovering = mouseX >= listX && mouseX <= listX + listW
                    && mouseY >= itemY && mouseY <= itemY + ITEM_H - 2;
            int bg = hovering ? 0xFF8B8B8B : 0xFFAAAAAA;
            graphics.fill(listX, itemY, listX + listW, itemY + ITEM_H - 2, bg);
            // Top highlight line
            graphics.fill(listX, itemY, listX + listW, itemY + 1, 0xFFFFFFFF);
            // Left highlight
            graphics.fill(listX, itemY, listX + 1, itemY + ITEM_H - 2, 0xFFFFFFFF);
            // Bottom shadow
            graphics.fill(listX, itemY + ITEM_H - 3, listX + listW, itemY + ITEM_H - 2, 0xFF555555);
            // Right shadow
            graphics.fill(listX + listW - 1, itemY, listX + listW, itemY + ITEM_H - 2, 0xFF555555);

            // Theme name text (dark text on light background for readability)
            graphics.text(font, name, listX + 4, itemY + 6, 0xFF202020, false);
        }

        // Scroll indicator
        if (themes.size() > VISIBLE_ITEMS) {
            // 1-based range: offset 4 with 12 entries shows "5-12/12".
            String scroll = (scrollOffset + 1) + "-" + Math.min(scrollOffset + VISIBLE_ITEMS, themes.size()) + "/" + themes.size();
            graphics.text(font, scroll, panelX + 5, panelY + panelH - 22, 0xFF555555, false);
        }

        // Called last so the buttons draw over the panel and list.
        super.extractRenderState(graphics, mouseX, mouseY, partialTicks);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        int keyCode = event.key();
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            minecraft.gui.setScreen(parent);
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_UP) { scroll(-1); return true; }
        if (keyCode == GLFW.GLFW_KEY_DOWN) { scroll(1);  return true; }
        return super.keyPressed(event);
    }
}
