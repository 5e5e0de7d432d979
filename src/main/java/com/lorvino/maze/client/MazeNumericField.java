/*
 * An edit box that accepts only text that parses as an integer, or as a double when allowFloat is
 * set, plus the partial forms empty, "-", "." and "-.". Both setValue and insertText build the
 * full string the change would produce and drop the change if the predicate rejects it. The
 * getters turn empty or unparsable text into zero.
 */
package com.lorvino.maze.client;

import java.util.function.Predicate;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;

public class MazeNumericField extends EditBox {
    private final boolean allowFloat;
    private Predicate<String> valueFilter = v -> true;

    public MazeNumericField(Font font, int x, int y, int width, int height, Component title) {
        this(font, x, y, width, height, title, false);
    }

    public MazeNumericField(Font font, int x, int y, int width, int height, Component title, boolean allowFloat) {
        super(font, x, y, width, height, title);
        this.allowFloat = allowFloat;

        this.valueFilter = s -> {
            if (s.isEmpty() || s.equals("-") || s.equals(".") || s.equals("-.")) return true;
            try {
                if (allowFloat) {
                    Double.parseDouble(s);
                } else {
                    Integer.parseInt(s);
                }
                return true;
            } catch (NumberFormatException e) {
                return false;
            }
        };
    }

    @Override
    public void setValue(String value) {
        // The null check is needed because field initializers run after the superclass
        // constructor, so valueFilter is still null if this is reached from there.
        if (valueFilter != null && !valueFilter.test(value)) return;
        super.setValue(value);
    }

    @Override
    public void insertText(String text) {
        int cursor = this.getCursorPosition();
        String current = this.getValue();
        int highlightLength = this.getHighlighted().length();

        // Work out the range the inserted text will replace: the highlighted text
        // either starts at the cursor or ends at it.
        int start;
        int end;

        // Example: with value "1234", cursor 1 and highlight "23", the highlight starts at the
        // cursor, so start=1 and end=3, and inserting "9" is checked as "194".
        boolean forward = current.startsWith(this.getHighlighted(), cursor);
        if (forward) {
            start = cursor;
            end = Math.min(current.length(), cursor + highlightLength);
        } else {
            start = Math.max(0, cursor - highlightLength);
            end = cursor;
        }

        String candidate = current.substring(0, start) + text + current.substring(end);
        if (valueFilter.test(candidate)) {
            // The candidate string only decides whether the edit is allowed; the superclass
            // performs the actual replacement.
            super.insertText(text);
        }
    }

    /**
     * Empty text and partial forms such as "-" fall back to 0.
     */
    public int getValueAsInt() {
        String val = getValue();
        if (val == null || val.isEmpty()) return 0;
        try {
            return Integer.parseInt(val);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Partial forms such as "-" or "." fail Float.parseFloat and give 0.0f.
     */
    public float getValueAsFloat() {
        String val = getValue();
        if (val == null || val.isEmpty()) return 0.0f;
        try {
            return Float.parseFloat(val);
        } catch (NumberFormatException e) {
            return 0.0f;
        }
    }
}
