/*
 * Drives the maze panel, its pages and its colour, text colour and theme pickers as a player
 * would, through the console verbs key, click, type, tick and shot. It then checks widget labels,
 * stepper values, server-side MazeData and screenshot pixels. A widget is found either from the
 * line the widgets verb prints, which gives its quoted label and x,y,width,height bounds, or from
 * a private field read by reflection, and clicks go to its centre. Static panel and theme state is
 * reset before and after each test, so no test sees another's inputs.
 */
package com.lorvino.maze.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

import com.lorvino.maze.GameTestBase;
import com.lorvino.maze.config.MazeThemeManager;
import com.lorvino.maze.logic.MazeData;
import com.lorvino.maze.logic.MazeManager;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MazeScreenTest extends GameTestBase {
    /** The panel keeps its inputs and GUI settings, the theme manager its themes, in statics: each test starts afresh. */
    @BeforeEach
    @AfterEach
    void freshPanelSession() {
        // Pairs of static field name and value, walked two at a time, each set with a null owner
        // because the fields are static.
        Object[] values = {"lastCloseTime", 0L, "savedGuiScale", 100, "savedPanelWidth", 320, "savedPanelHeight", 285,
                "savedBgOpacity", 100, "savedTextColor", 0xFF404040};
        for (int i = 0; i < values.length; i += 2) {
            try {
                field(MazeScreen.class, (String) values[i]).set(null, values[i + 1]);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        // The client state map is replaced and the theme map emptied, so the themes are loaded
        // afresh.
        MazeScreen.stateMap = new HashMap<>();
        ((Map<?, ?>) get(MazeThemeManager.class, null, "THEMES")).clear();
    }

    @Test
    void keyMOpensThePanelKeyNTheMapInsideAMazeAndNothingOverAScreen() {
        run("key M", "tick");
        Screen panel = screen();
        assertInstanceOf(MazeScreen.class, panel);
        run("key M", "tick");
        // A second M while the panel is open keeps the same screen instead of opening another.
        assertSame(panel, screen());
        run("key ESCAPE");
        assertNull(screen());

        build("a", 21, "MAP:true");
        run("tp 3 65 3", "tick 2", "key M", "tick");
        assertInstanceOf(MazeScreen.class, screen());
        // Inside a MAP:true maze, N opens the map, and M pressed over the map leaves it in place.
        run("key ESCAPE", "key N", "tick");
        Screen map = screen();
        assertInstanceOf(MazeMapScreen.class, map);
        run("key M", "tick");
        assertSame(map, screen());
    }

    @Test
    void nameFieldDropdownLoadsACreatedMazeAndPositionsNeedAName() throws Exception {
        build("a", 11, "H:4 C:LIME_CONCRETE THEME:forest");
        build("b", 100, 11, "H:7 T:true");
        // Twenty ticks pass so the created mazes can reach the panel before its dropdown is
        // opened.
        run("key M", "tick 20");
        click("default");
        // Entry 1 is the second created maze, b, and picking it loads its height 7 and torches.
        clickDropdownEntry(1);
        assertEquals("b", nameField().getValue());
        assertEquals(7, stepper("heightStepper").getValue());
        assertTrue(((BedrockToggleWidget) w("btnTorches")).getValue());

        click(nameField());
        // With the name emptied, both position buttons turn inactive and a click on them prints
        // nothing.
        retype("");
        click(nameField());
        assertTrue(line("Position One").endsWith("visible inactive"));
        assertTrue(line("Position Two").endsWith("visible inactive"));
        assertEquals("", click("Position One"));

        click(nameField());
        // Typing a into the field loads a's height, wall colour and theme without the dropdown.
        run("type a");
        assertEquals(4, stepper("heightStepper").getValue());
        assertEquals("Lime", label("btnWallColorChoice"));
        assertEquals("forest", label("btnThemeChoice"));
        click(0, 0);
        // The height is stepped from a's 4 down to 3 before the wall colour picker opens.
        click(part(stepper("heightStepper"), "btnMinus"));
        click(w("btnWallColorChoice"));
        // Zeroing the close time makes the panel's last close as old as it can be; the height edit
        // and the White pick must still survive the return from the picker.
        field(MazeScreen.class, "lastCloseTime").set(null, 0L);
        // Swatch 0 is column 0, row 0, so the click lands at x = (width - 320) / 2 + 4 + 35 and y
        // = (height - 174) / 2 + 28 + 10.
        clickSwatch(0, 320, 174, 74, 28, 4);
        assertEquals(3, stepper("heightStepper").getValue(), "edits outlast a picker, however long");
        assertEquals("White", label("btnWallColorChoice"));

        click(nameField());
        // A fresh name c has no corners, so the position buttons set them where the player stands
        // and poslist shows both.
        retype("c");
        click(nameField());
        run("tp 5 64 5");
        assertTrue(click("Position One").contains("Pos1 set for 'c'"));
        run("tp 9 64 9");
        assertTrue(click("Position Two").contains("Pos2 set for 'c'"));
        assertTrue(run("/maze poslist").contains("c: P1=5, 64, 5 P2=9, 64, 9"));
    }

    @Test
    void heightStepperAndTheColourAndThemePickers() {
        run("key M", "tick");
        BedrockStepperWidget height = stepper("heightStepper");
        click(part(height, "btnPlus"));
        // The height starts at 5: one plus gives 6, and two minuses then give 4.
        assertEquals(6, height.getValue());
        click(part(height, "btnMinus"));
        click(part(height, "btnMinus"));
        assertEquals(4, height.getValue());
        EditBox typed = (EditBox) part(height, "field");
        click(typed);
        retype("150");
        // A typed 150 is held at 99 in the stepper while the box still shows 150, and the x typed
        // after it is refused.
        assertEquals(99, height.getValue());
        run("type x");
        assertEquals("150", typed.getValue());
        retype("1");
        // A typed 1 is raised to the lowest height, 3.
        assertEquals(3, height.getValue());

        Screen panel = screen();
        click(w("btnWallColorChoice"));
        assertInstanceOf(ColorPickerScreen.class, screen());
        run("key ESCAPE");
        assertSame(panel, screen());
        // Leaving the picker by ESCAPE or by Cancel returns to the same panel and leaves the
        // colour unchosen.
        assertEquals("Choose", label("btnWallColorChoice"));
        click(w("btnWallColorChoice"));
        click("✕ Cancel");
        assertEquals("Choose", label("btnWallColorChoice"));
        click(w("btnWallColorChoice"));
        // Swatch 5 is column 1, row 1 of the four-column grid: 4 + 74 + 35 = 113 px right of the
        // panel's left edge and 28 + 28 + 10 = 66 px below its top, which picks Lime.
        clickSwatch(5, 320, 174, 74, 28, 4);
        assertSame(panel, screen());
        assertEquals("Lime", label("btnWallColorChoice"));
        assertEquals(3, stepper("heightStepper").getValue());

        click(w("btnThemeChoice"));
        // Although the theme map was cleared, the picker lists (none), forest and stone in that
        // order.
        assertEquals(List.of("(none)", "forest", "stone"), get(ThemePickerScreen.class, screen(), "themes"));
        clickThemeRow(2);
        assertEquals("stone", label("btnThemeChoice"));
        click(w("btnThemeChoice"));
        // Row 0, (none), clears the theme, and the label goes back to Choose.
        clickThemeRow(0);
        assertEquals("Choose", label("btnThemeChoice"));
    }

    @Test
    void pageTwoLootDropsBanMobSpawnAndTimerReachTheServer() {
        build("a", 11, "");
        // Loot drops are switched off first so the panel toggle is seen turning them on and then
        // off again.
        run("/maze lootdrop off", "key M", "tick 20");
        click("default");
        clickDropdownEntry(0);
        click(">");
        assertTrue(click("Loot Drops").contains("Loot Drop System: ON"));
        assertTrue(lootDropEnabled());
        click("Loot Drops");
        assertFalse(lootDropEnabled());
        click("Ban Mob Spawn");
        // Ban Mob Spawn reaches maze a at once, without Apply Settings.
        assertTrue(maze("a").mobSpawnBanned);
        click(part(stepper("timerStepper"), "btnPlus"));
        click(">");
        click("Apply Settings");
        // One plus on the timer stepper, then Apply Settings on the next page, leaves the interval
        // at 660 seconds.
        assertEquals(660, maze("a").intervalSeconds);
    }

    @Test
    void pageThreeCreatesWithPagesOneAndTwoAndItsButtonsFollowTheState() {
        // The corners are marked through the panel buttons at (0,64,0) and (20,64,20), and the
        // player is then moved well away from them.
        run("key M", "tick", "tp 0 64 0");
        click("Position One");
        run("tp 20 64 20");
        click("Position Two");
        run("tp 1000 64 1000");
        click(part(stepper("heightStepper"), "btnPlus"));
        click("Torches");
        click(w("btnWallColorChoice"));
        clickSwatch(5, 320, 174, 74, 28, 4);
        // On page one the back button is inactive; on page two the position buttons are hidden.
        assertTrue(line("<").endsWith("inactive"));
        click(">");
        assertTrue(line("Position One").contains("hidden"));
        click(part(stepper("pathWidthStepper"), "btnPlus"));
        click("Life Chests");
        click(">");
        // Start Maze is inactive before the maze exists, and the create uses the default name with
        // the values set on pages one and two.
        assertTrue(line("Start Maze").endsWith("visible inactive"));
        assertTrue(click("Create Maze").contains("Created Maze 'default'"));
        MazeData d = maze("default");
        assertEquals(6, d.height);
        assertEquals(2, d.pathWidth);
        assertEquals("LIME_CONCRETE", d.wallColor);
        assertTrue(d.hasTorches && d.lifeChests);

        run("tick");
        // Once created, Create Maze is inactive; an inactive button's click prints nothing, as the
        // Stop click shows while the maze is stopped.
        assertTrue(line("Create Maze").contains("visible inactive"));
        assertEquals("", click("Stop Maze"));
        click("Start Maze");
        assertTrue(maze("default").running);
        run("tick");
        // After a tick of running, Start Maze is inactive as well.
        assertEquals("", click("Start Maze"));
        click("Stop Maze");
        assertFalse(maze("default").running);
        click("Delete Maze");
        assertNull(maze("default"));
    }

    @Test
    void pageFourSettingsAndTextColourTakeEffectAndInputsComeBackOnReopen() throws Exception {
        run("key M", "tick");
        click("default");
        retype("kept");
        click(part(stepper("heightStepper"), "btnPlus"));
        click(">");
        click(">");
        click(">");
        // Three forward clicks reach page four, the last page, where > is inactive.
        assertTrue(line(">").contains("inactive"));

        AbstractWidget prev = w("btnPrevPage");
        // The pixel 3 px left of and 10 px above the back button lies on the panel background,
        // which is not fully black at opacity 100.
        int px = prev.getX() - 3, py = prev.getY() - 10;
        assertTrue(frame().getRGB(px, py) != 0xFF000000);
        clickLeftEnd("Background Opacity: 100");
        // A click at the slider's left end sets the lowest opacity, and the pixel becomes opaque
        // black.
        assertEquals(0xFF000000, frame().getRGB(px, py));

        clickLeftEnd("GUI Scale: 100");
        // The Apply GUI Settings button is 236 px wide at scale 100 and 150 px once the lowest
        // scale is applied.
        assertEquals(236, bounds("Apply GUI Settings")[2]);
        click("Apply GUI Settings");
        assertEquals(150, bounds("Apply GUI Settings")[2]);

        click("Text Color: Choose");
        assertInstanceOf(TextColorPickerScreen.class, screen());
        click("Cancel");
        // After Cancel, no pixel in the frame has the red text colour.
        assertFalse(hasPixel(frame(), 0xFFFF5555));
        click("Text Color: Choose");
        // Swatch 4 of the text picker is column 0, row 1: x = (width - 305) / 2 + 8 + 35 and y =
        // (height - 153) / 2 + 28 + 23 + 10.
        clickSwatch(4, 305, 153, 73, 23, 8);
        assertInstanceOf(MazeScreen.class, screen());
        assertTrue(hasPixel(frame(), 0xFFFF5555));

        run("key ESCAPE", "key M", "tick");
        // The typed name, the height and the applied scale all outlast ESCAPE and a fresh M.
        assertEquals("kept", nameField().getValue());
        assertEquals(6, stepper("heightStepper").getValue());
        assertEquals(150, w("btnApplyScale").getWidth());
    }

    // ── console helpers ─────────────────────────────────────────────────────

    private Screen screen() { return Minecraft.getInstance().gui.screen(); }

    /** The line the widgets verb prints for the first widget with this label (an edit box: its text). */
    private String line(String label) {
        // The label is quoted before matching, and .* stops at the line end, so the first widget
        // line with exactly that quoted label is returned.
        Matcher m = Pattern.compile("\"" + Pattern.quote(label) + "\" .*").matcher(run("widgets"));
        assertTrue(m.find(), "no widget \"" + label + "\"");
        return m.group();
    }

    private int[] bounds(String label) {
        // A hidden widget has no bounds group before the word visible, so asking for its bounds
        // fails the test; an inactive one still matches.
        Matcher m = Pattern.compile("(\\d+),(\\d+),(\\d+),(\\d+) visible").matcher(line(label));
        assertTrue(m.find(), label + " is visible");
        return new int[] {Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)),
                Integer.parseInt(m.group(4))};
    }

    private String click(String label) {
        int[] b = bounds(label);
        // The centre is found by integer halves: bounds 10,20,51,21 give a click at 35,30.
        return click(b[0] + b[2] / 2, b[1] + b[3] / 2);
    }

    private void clickLeftEnd(String label) {
        int[] b = bounds(label);
        // Clicking at the left x itself, half way down, hits the lowest end of a slider.
        click(b[0], b[1] + b[3] / 2);
    }

    private String click(AbstractWidget w) { return click(w.getX() + w.getWidth() / 2, w.getY() + w.getHeight() / 2); }

    private String click(int x, int y) { return run("click " + x + " " + y); }

    /** Empties the focused text field with backspaces, then types the text. */
    private void retype(String text) {
        // Eight backspaces empty any text of up to eight characters.
        for (int i = 0; i < 8; i++) run("key BACKSPACE");
        if (!text.isEmpty()) run("type " + text);
    }

    private EditBox nameField() { return (EditBox) w("nameField"); }

    /** The created-maze list hangs under the name field in 14 px rows. */
    private void clickDropdownEntry(int i) {
        EditBox f = nameField();
        // Row i's middle lies 14 * i + 7 px below the field's bottom edge: 7 px for entry 0, 21 px
        // for entry 1.
        click(f.getX() + 5, f.getY() + f.getHeight() + 14 * i + 7);
    }

    /** Swatch i of a centred picker panel (w x h) with 4 columns, the grid starting 28 px down. */
    private void clickSwatch(int i, int w, int h, int dx, int dy, int left) {
        Screen s = screen();
        click((s.width - w) / 2 + left + i % 4 * dx + 35, (s.height - h) / 2 + 28 + i / 4 * dy + 10);
    }

    /** Theme rows (22 px) start level with the scroll-up button, left of it. */
    private void clickThemeRow(int i) {
        int[] up = bounds("▲");
        // Row i's middle is 22 * i + 10 px below the top of the ▲ button and 100 px to its left.
        click(up[0] - 100, up[1] + 22 * i + 10);
    }

    private BufferedImage frame() throws Exception {
        File file = runDir.resolve("frame.png").toFile();
        // The shot verb writes the current frame as a PNG into the run directory, and the image is
        // read back from there.
        run("shot " + file);
        return ImageIO.read(file);
    }

    private static boolean hasPixel(BufferedImage image, int argb) {
        for (int y = 0; y < image.getHeight(); y++)
            for (int x = 0; x < image.getWidth(); x++)
                if (image.getRGB(x, y) == argb) return true;
        return false;
    }

    // ── private members read by name ────────────────────────────────────────

    private AbstractWidget w(String name) { return get(MazeScreen.class, screen(), name); }

    private BedrockStepperWidget stepper(String name) { return (BedrockStepperWidget) w(name); }

    private String label(String name) { return w(name).getMessage().getString(); }

    /**
     * The stepper's btnPlus, btnMinus and field are private fields of BedrockStepperWidget.
     */
    private static AbstractWidget part(BedrockStepperWidget stepper, String name) { return get(BedrockStepperWidget.class, stepper, name); }

    private static boolean lootDropEnabled() { return get(MazeManager.class, MazeManager.get(), "lootDropEnabled"); }

    @SuppressWarnings("unchecked")
    private static <T> T get(Class<?> type, Object owner, String name) {
        try {
            return (T) field(type, name).get(owner);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field field(Class<?> type, String name) {
        try {
            // getDeclaredField sees only fields declared on the given class, so the declaring
            // class must be passed rather than a subclass.
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            return f;
        } catch (NoSuchFieldException e) {
            // A missing field, like an access error, becomes an IllegalStateException, so the
            // helpers need no throws clause.
            throw new IllegalStateException(e);
        }
    }
}
