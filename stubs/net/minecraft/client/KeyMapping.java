// Stand-in for the game: a named key binding that counts its presses.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.resources.Identifier;

public class KeyMapping {
    public final String name;
    public final InputConstants.Type type;
    public final int key;
    private final Category category;
    /** Presses not consumed yet. */
    public int clicks;

    public KeyMapping(String name, InputConstants.Type type, int key, Category category) {
        this.name = name;
        this.type = type;
        this.key = key;
        this.category = category;
    }

    public Category getCategory() {
        return category;
    }

    public boolean consumeClick() {
        if (clicks == 0) return false;
        clicks--;
        return true;
    }

    public record Category(Identifier id) {
        public static Category register(Identifier id) {
            // This only builds the record, while the game's version also adds the category to its
            // ordered list of key categories.
            return new Category(id);
        }
    }
}
