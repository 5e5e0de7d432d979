// Stand-in for the game: the HUD's named layers, drawn in order.
package net.minecraftforge.client.gui.overlay;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

public class ForgeLayeredDraw {
    public static final Identifier PRE_SLEEP_STACK = Identifier.fromNamespaceAndPath("minecraft", "pre_sleep_stack");
    public static final Identifier HOTBAR_AND_DECOS = Identifier.fromNamespaceAndPath("minecraft", "hotbar_and_decos");
    /** The running game's HUD; a new one is made by each AddGuiOverlayLayersEvent. */
    public static ForgeLayeredDraw current = new ForgeLayeredDraw();

    public interface Layer {
        void render(GuiGraphicsExtractor graphics, float delta);
    }

    public record Entry(Identifier stack, Identifier name, Layer layer) {
    }

    /** The game's own layers draw nothing here; they are kept only as places to add above. */
    public final List<Entry> layers = new ArrayList<>(List.of(new Entry(PRE_SLEEP_STACK, HOTBAR_AND_DECOS, null)));

    public void addAbove(Identifier stack, Identifier name, Identifier other, Layer layer) {
        for (int i = 0; i < layers.size(); i++) {
            Entry e = layers.get(i);
            if (e.stack().equals(stack) && e.name().equals(other)) {
                layers.add(i + 1, new Entry(stack, name, layer));
                return;
            }
        }
        throw new IllegalArgumentException("No layer " + other + " in " + stack);
    }

    public void draw(GuiGraphicsExtractor graphics, float delta) {
        for (Entry e : layers)
            if (e.layer() != null) e.layer().render(graphics, delta);
    }
}
