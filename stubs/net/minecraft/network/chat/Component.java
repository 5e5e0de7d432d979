// Stand-in for the game: a chat text with an optional colour.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public class Component {
    private final String text;
    public final ChatFormatting style;

    private Component(String text, ChatFormatting style) {
        this.text = text;
        this.style = style;
    }

    public static Component literal(String text) { return new Component(text, null); }
    public static Component empty() { return literal(""); }

    public String getString() { return text; }

    /**
     * Replaces the style; the game's merges it with earlier formatting.
     */
    public Component withStyle(ChatFormatting style) { return new Component(text, style); }

    @Override
    public String toString() { return text; }
}
