// Stand-in for the game: a one-line text field with cursor, highlight, max length and a change responder.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

/**
 * Only Backspace, Left and Right are handled, any click puts the cursor at the end, and neither a
 * highlighted range nor scrolled text is drawn. The game's edit box also handles Delete, Home,
 * End, word moves and clipboard keys, and it places the cursor where the click lands.
 */
public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private int cursor;
    /** The other end of the highlighted text; equal to cursor when nothing is highlighted. */
    private int highlight;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        String old = this.value;
        this.value = value.length() > maxLength ? value.substring(0, maxLength) : value;
        cursor = highlight = this.value.length();
        changed(old);
    }

    public int getCursorPosition() {
        return cursor;
    }

    public String getHighlighted() {
        return value.substring(Math.min(cursor, highlight), Math.max(cursor, highlight));
    }

    /** Replaces the highlighted text (or inserts at the cursor), cut to the max length. */
    public void insertText(String text) {
        int room = maxLength - value.length() + getHighlighted().length();
        replace(text.length() > room ? text.substring(0, room) : text);
    }

    private void replace(String text) {
        String old = value;
        int start = Math.min(cursor, highlight);
        value = value.substring(0, start) + text + value.substring(Math.max(cursor, highlight));
        cursor = highlight = start + text.length();
        changed(old);
    }

    private void changed(String old) {
        if (!old.equals(value) && responder != null) responder.accept(value);
    }

    @Override
    protected void onClick(MouseButtonEvent event, boolean doubleClick) {
        setFocused(true);
        cursor = highlight = value.length();
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (!visible || !isFocused()) return false;
        boolean shift = (event.modifiers() & GLFW.GLFW_MOD_SHIFT) != 0;
        switch (event.key()) {
            case GLFW.GLFW_KEY_BACKSPACE -> {
                if (cursor == highlight && cursor > 0) highlight = cursor - 1;
                replace("");
            }
            case GLFW.GLFW_KEY_LEFT -> moveCursor(cursor - 1, shift);
            case GLFW.GLFW_KEY_RIGHT -> moveCursor(cursor + 1, shift);
            default -> {
                return false;
            }
        }
        return true;
    }

    private void moveCursor(int pos, boolean keepHighlight) {
        cursor = Math.max(0, Math.min(value.length(), pos));
        if (!keepHighlight) highlight = cursor;
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        if (!visible || !isFocused() || Character.isISOControl(event.codepoint())) return false;
        insertText(Character.toString(event.codepoint()));
        return true;
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(getX(), getY(), getX() + width, getY() + height, isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
        graphics.fill(getX() + 1, getY() + 1, getX() + width - 1, getY() + height - 1, 0xFF000000);
        int textY = getY() + (height - 8) / 2;
        graphics.text(font, value, getX() + 4, textY, 0xFFE0E0E0, true);
        if (isFocused()) {
            int cx = getX() + 4 + font.width(value.substring(0, cursor));
            // The cursor is drawn as a steady one-pixel bar, unlike the game's blinking cursor.
            graphics.fill(cx, textY - 1, cx + 1, textY + 9, 0xFFD0D0D0);
        }
    }
}
