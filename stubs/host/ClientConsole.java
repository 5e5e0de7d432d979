// Stand-in for the game: the console verbs for keys, mouse, typing and the open screen's widgets.
package host;

import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.MouseButtonEvent;
import org.lwjgl.glfw.GLFW;

public final class ClientConsole {
    private static final Map<String, Integer> KEYS = Map.of(
            "ESCAPE", GLFW.GLFW_KEY_ESCAPE, "SPACE", GLFW.GLFW_KEY_SPACE, "ENTER", GLFW.GLFW_KEY_ENTER,
            "TAB", GLFW.GLFW_KEY_TAB, "BACKSPACE", GLFW.GLFW_KEY_BACKSPACE, "LEFT", GLFW.GLFW_KEY_LEFT,
            "RIGHT", GLFW.GLFW_KEY_RIGHT, "UP", GLFW.GLFW_KEY_UP, "DOWN", GLFW.GLFW_KEY_DOWN);

    private ClientConsole() {
    }

    public static void register(Map<String, Console.Verb> verbs) {
        verbs.put("key", (game, args) -> {
            Integer key = args.length == 0 ? null : keyCode(args[0].toUpperCase());
            String how = args.length > 1 ? args[1] : "";
            if (key == null || !how.isEmpty() && !how.equals("down") && !how.equals("up")) {
                game.print("Usage: key <name> [down|up]");
                return;
            }
            Minecraft mc = Minecraft.getInstance();
            if (!how.equals("up")) mc.pressKey(key, true);
            if (!how.equals("down")) mc.pressKey(key, false);
        });
        verbs.put("click", (game, args) -> {
            Screen screen = screen(game);
            if (screen == null) return;
            Minecraft mc = Minecraft.getInstance();
            mc.mouseX = Double.parseDouble(args[0]);
            mc.mouseY = Double.parseDouble(args[1]);
            screen.mouseClicked(new MouseButtonEvent(mc.mouseX, mc.mouseY, 0), false);
        });
        verbs.put("type", (game, args) -> {
            Screen screen = screen(game);
            if (screen != null) String.join(" ", args).codePoints().forEach(c -> screen.charTyped(new CharacterEvent(c)));
        });
        verbs.put("scroll", (game, args) -> {
            Screen screen = screen(game);
            Minecraft mc = Minecraft.getInstance();
            if (screen != null) screen.mouseScrolled(mc.mouseX, mc.mouseY, 0, Double.parseDouble(args[0]));
        });
        verbs.put("widgets", (game, args) -> {
            Screen screen = screen(game);
            if (screen == null) return;
            game.print(screen.getClass().getSimpleName());
            int i = 0;
            for (AbstractWidget w : screen.widgets) {
                String label = w instanceof EditBox box ? box.getValue() : w.getMessage().getString();
                game.print("  " + i++ + " " + w.getClass().getSimpleName() + " \"" + label + "\" " + w.getX() + ","
                        + w.getY() + "," + w.getWidth() + "," + w.getHeight() + (w.visible ? " visible" : " hidden")
                        + (w.active ? " active" : " inactive") + (w.isFocused() ? " focused" : ""));
            }
        });
    }

    /** GLFW key number for a name: the table above, or a single letter or digit. */
    private static Integer keyCode(String name) {
        if (KEYS.containsKey(name)) return KEYS.get(name);
        if (name.length() != 1) return null;
        char c = name.charAt(0);
        if (c >= 'A' && c <= 'Z') return GLFW.GLFW_KEY_A + c - 'A';
        if (c >= '0' && c <= '9') return GLFW.GLFW_KEY_0 + c - '0';
        return null;
    }

    private static Screen screen(Game game) {
        Screen screen = Minecraft.getInstance().gui.screen();
        if (screen == null) game.print("No screen is open");
        return screen;
    }
}
