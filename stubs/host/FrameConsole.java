// Stand-in for the game: the console verb that draws one frame and saves it as a PNG.
package host;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.client.gui.overlay.ForgeLayeredDraw;

public final class FrameConsole {
    private FrameConsole() {
    }

    public static void register(Map<String, Console.Verb> verbs) {
        verbs.put("shot", (game, args) -> {
            if (args.length < 1) {
                game.print("Usage: shot <file.png>");
                return;
            }
            Path file = Path.of(args[0]);
            try {
                frame().savePng(file);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            game.print("Saved frame to " + file);
        });
    }

    /** One frame: black where the world would be, the HUD layers, then the open screen (mouse off screen). */
    public static GuiGraphicsExtractor frame() {
        Minecraft mc = Minecraft.getInstance();
        int w = mc.getWindow().getGuiScaledWidth();
        int h = mc.getWindow().getGuiScaledHeight();
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(w, h);
        graphics.fill(0, 0, w, h, 0xFF000000);
        ForgeLayeredDraw.current.draw(graphics, 0);
        Screen screen = mc.gui.screen();
        if (screen != null) screen.extractRenderState(graphics, -1, -1, 0);
        return graphics;
    }
}
