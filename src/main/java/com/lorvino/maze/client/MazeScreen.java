/*
 * Provides a Minecraft client screen that builds and sends "maze" chat commands from form widgets
 * spread over four pages: maze layout, advanced settings, actions and GUI scale. Every widget is
 * created in init and tagged to one page list, and setPage flips visibility between those lists.
 * Button enablement comes from stateMap, a per-name snapshot of maze state that updateState
 * replaces and that the screen keeps fresh by sending a state request every 20 game ticks and
 * after every command. Form inputs are copied into static fields by saveCurrentState, so a re-init
 * keeps them and a newly opened screen restores them only within SAVE_MS of the last close or
 * picker hand-off. Picking a created maze name loads its stored settings into the statics and
 * widgets.
 */
package com.lorvino.maze.client;

import com.lorvino.maze.net.Network;
import com.lorvino.maze.net.packet.C2SRequestMazeStatePacket;
import com.lorvino.maze.net.packet.S2CMazeStateSyncPacket.ClientMazeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

/**
 * Holds both per-instance widget references and class-wide static state; the statics outlive any
 * one screen, so every new MazeScreen sees the values the last one saved.
 */
public class MazeScreen extends Screen {

    // ── State ─────────────────────────────────────────────────────────────────
    public static void updateState(Map<String, ClientMazeInfo> map) {
        // Replaces the whole map rather than merging into it, so names missing from the new map
        // lose their buttons' enabled state on the next updateButtonStates. The open screen, if it
        // is a MazeScreen, re-evaluates its buttons at once.
        stateMap = map;
        if (Minecraft.getInstance().gui.screen() instanceof MazeScreen screen) screen.updateButtonStates();
    }

    // Static state persistence
    private static long lastCloseTime = 0;
    /**
     * Grace window in milliseconds: a screen opened within 20 seconds of lastCloseTime restores
     * saved inputs, and a later one starts from defaults.
     */
    private static final long SAVE_MS = 20_000L;

    /**
     * Compares wall-clock times, so with lastCloseTime still 0 the difference is the full epoch
     * time and the check fails; a first open always uses defaults.
     */
    private boolean restoreState() {
        return System.currentTimeMillis() - lastCloseTime < SAVE_MS;
    }

    /**
     * Last saved form values, written by saveCurrentState and loadMazeData and read by init when
     * restoring; the numbers here match the defaults init uses when not restoring.
     */
    private static String savedName = "default";
    private static String savedTheme = "";
    private static String savedWallColor = "";
    private static String savedFloorColor = "";
    private static int savedHeight = 5;
    private static int savedTimer = 600;
    private static int savedZombies = 0;
    private static int savedChests = 0;
    private static int savedWallW = 1;
    private static int savedPathW = 1;
    private static int savedStone = 25;
    private static int savedExitsCnt = 1;
    private static float savedErosion = 0.0f;
    private static int savedLrcc = 1;
    private static boolean savedLifeRoom = false;
    private static boolean savedClosed = false;
    private static boolean savedRoom = true;
    private static boolean savedTorches = false;
    private static boolean savedExits = true;
    private static boolean savedLootDrops = false;
    private static boolean savedBanSpawn = false;
    private static boolean savedLifeChests = false;
    private static int savedCenterRoomSize = 7;
    private static boolean savedRooms = false;
    private static int savedRoomsCount = 0;
    private static boolean savedMap = false;

    private static int savedGuiScale = 100; // Percentage (50-150%)
    private static int savedBgOpacity = 100;
    /**
     * ARGB colour for all panel labels, title and page counter; the text colour picker callback
     * overwrites it directly.
     */
    private static int savedTextColor = 0xFF404040;
    /**
     * Panel size in unscaled units; init and the render pass multiply it by scaleFactor to get pw
     * and ph.
     */
    private static int savedPanelWidth = 320;
    private static int savedPanelHeight = 285;

    /**
     * Keyed by maze name as typed in the name field; lookups are exact and case-sensitive, so
     * "Maze1" and "maze1" are different entries.
     */
    public static Map<String, ClientMazeInfo> stateMap = new HashMap<>();

    /**
     * Takes the requested percentage and shrinks it further if the panel plus an 8-pixel margin on
     * each side would not fit. Example: scale 100, screen 300×250, panel 320×285 gives fitWidth
     * 284/320 = 0.8875 and fitHeight 234/285 ≈ 0.821, so the factor is 0.821. Before the screen
     * has a size, the requested value is returned unchanged; the 0.1 floor keeps tiny windows from
     * collapsing the layout.
     */
    private float scaleFactor() {
        float requested = savedGuiScale / 100f;
        if (width <= 0 || height <= 0) return requested;
        float fitWidth = Math.max(1f, width - 16f) / savedPanelWidth;
        float fitHeight = Math.max(1f, height - 16f) / savedPanelHeight;
        return Math.max(0.1f, Math.min(requested, Math.min(fitWidth, fitHeight)));
    }

    /**
     * Truncates toward zero and never returns less than 1, so no widget gets a zero size. Example:
     * at factor 0.821, scaled(20) = (int) 16.42 = 16.
     */
    private int scaled(int v) {
        return Math.max(1, (int) (v * scaleFactor()));
    }

    /**
     * An instance field that survives init, so rebuilding the layout keeps the user on the same
     * page.
     */
    private int currentPage = 0; // 0: Positions, 1: Settings, 2: Actions, 3: Scale & Info
    private static final int TOTAL_PAGES = 4;

    // Panel size
    private int pw, ph;

    // Navigation
    private Button btnNextPage, btnPrevPage;

    // Page-specific widget lists
    private final List<AbstractWidget> page0 = new ArrayList<>();
    private final List<AbstractWidget> page1 = new ArrayList<>();
    private final List<AbstractWidget> page2 = new ArrayList<>();
    private final List<AbstractWidget> page3 = new ArrayList<>();

    // Name selection
    private EditBox nameField;
    /**
     * True only while the created-maze name list is open below the name field; setPage and clicks
     * elsewhere reset it.
     */
    private boolean showNameDropdown = false;
    /**
     * Empty string means nothing chosen; buildArgs then leaves out the matching argument and the
     * buttons show "Choose".
     */
    private String selectedTheme = "";
    private String selectedWallColor = "";
    private String selectedFloorColor = "";

    // UI Components - Page 1 (Positions/Main Settings)
    private Button btnPos1, btnPos2;
    private BedrockStepperWidget heightStepper, exitsStepper;
    private BedrockToggleWidget btnLifeRoom, btnClosed, btnRoom, btnTorches, btnExits, btnMap;
    private Button btnThemeChoice, btnWallColorChoice, btnFloorColorChoice;

    // UI Components - Page 2 (Advanced Settings)
    private BedrockStepperWidget timerStepper, zombieCountStepper, chestCountStepper;
    private BedrockStepperWidget wallWidthStepper, pathWidthStepper;
    private BedrockStepperWidget stoneChanceStepper, lrccStepper;
    private FloatStepperWidget erosionStepper;
    private BedrockToggleWidget btnLootDrops, btnBanSpawn, btnLifeChests, btnRooms;
    private BedrockStepperWidget centerRoomSizeStepper, roomsCountStepper;

    // UI Components - Page 3 (Actions)
    private Button btnCreate, btnRebuild, btnDelete, btnList, btnStart, btnStop, btnReset, btnWins, btnPosCancel,
            btnPosList, btnRefresh;

    // UI Components - Page 4 (GUI Scale & Size Settings)
    private BedrockSliderWidget guiScaleSlider, bgOpacitySlider, panelWidthSlider, panelHeightSlider;
    private Button btnTextColorChoice;
    private Button btnApplyScale;

    public MazeScreen() {
        super(Component.literal("Maze Control Panel"));
    }

    /**
     * Left empty so the world behind the panel is not dimmed or blurred; the render method still
     * calls it, so any drawing added here would sit under the panel.
     */
    @Override
    public void extractBackground(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
    }

    /**
     * Runs on first open and again on each resize, Apply GUI Settings or return from a picker. All
     * widgets are dropped and rebuilt from the static saved values, so any field not copied into a
     * static beforehand would be lost.
     */
    @Override
    protected void init() {
        // Clears both the screen's widget list and the page lists; otherwise a second init would
        // leave stale widgets visible or tracked by setPage.
        this.clearWidgets();
        page0.clear();
        page1.clear();
        page2.clear();
        page3.clear();

        // A re-init of this screen (a resize, Apply GUI Settings, coming back from a picker)
        // keeps its current inputs; a new screen restores them only within SAVE_MS.
        if (nameField != null) saveCurrentState();
        // A non-null nameField means this object has built its widgets before, so its inputs were
        // just saved and are always reused regardless of elapsed time.
        boolean restored = nameField != null || restoreState();
        selectedTheme = restored ? savedTheme : "";
        selectedWallColor = restored ? savedWallColor : "";
        selectedFloorColor = restored ? savedFloorColor : "";

        // pw and ph are cached for the render pass, which recomputes the panel's origin from them
        // every frame.
        pw = scaled(savedPanelWidth);
        ph = scaled(savedPanelHeight);

        // bh is the widget height and rh the row pitch, so rows leave scaled(5) of space between
        // widgets.
        int bh = scaled(20);
        int rh = scaled(25);
        // Centres the panel; if the scaled panel is larger than the screen these values go
        // negative, which scaleFactor normally prevents.
        int sx = (this.width - pw) / 2;
        int sy = (this.height - ph) / 2;
        int gap = scaled(10);

        // Column X positions
        int col0X = sx + gap;
        // The right column starts just past the middle; halfW leaves scaled(10) margins so the two
        // columns, each halfW wide, do not touch.
        int col1X = sx + pw / 2 + scaled(5);
        int halfW = pw / 2 - scaled(15);

        int y;

        // ── Navigation Buttons ──────────────────────────────────────────────────
        btnPrevPage = addRW(Button.builder(Component.literal("<"), b -> setPage(currentPage - 1))
                .bounds(sx + gap, sy + ph - scaled(25), scaled(20), bh).build());
        // The navigation buttons go through addRW, not a page list, so setPage never hides them.
        btnNextPage = addRW(Button.builder(Component.literal(">"), b -> setPage(currentPage + 1))
                .bounds(sx + pw - scaled(30), sy + ph - scaled(25), scaled(20), bh).build());

        // ── PAGE 0: Positions & Maze Settings ──────────────────────────────────
        nameField = new EditBox(font, sx + scaled(60), sy + scaled(15), pw - scaled(80), bh,
                Component.literal("Maze Name"));
        // The responder is set after setValue, so that restored inputs are not overwritten.
        nameField.setValue(restored ? savedName : "default");
        nameField.setResponder(this::onNameChanged);
        // On a fresh open, if this name matches a created maze, loadMazeData overwrites the saved
        // fields and selections before the widgets below read them. At this point btnPos1 may
        // still be null, which updateButtonStates tolerates.
        if (!restored) onNameChanged(nameField.getValue());
        // Added to page 0 after onNameChanged has run, so it is on the page list before setPage
        // first applies visibility.
        addToPage0(nameField);

        y = sy + scaled(45);
        btnPos1 = addToPage0(Button.builder(Component.literal("Position One"), b -> sendCommand("pos1"))
                .bounds(col0X, y, halfW, bh).build());
        btnPos2 = addToPage0(Button.builder(Component.literal("Position Two"), b -> sendCommand("pos2"))
                .bounds(col1X, y, halfW, bh).build());

        y += rh;
        // Each widget's initial value uses the saved static only when restoring; otherwise the
        // literal default after the colon is used.
        heightStepper = addToPage0(new BedrockStepperWidget(col0X + scaled(55), y, pw - scaled(75), bh, 3, 99, 1,
                restored ? savedHeight : 5, v -> {
                }));

        y += rh;
        btnLifeRoom = addToPage0(new BedrockToggleWidget(col0X, y, halfW, bh, Component.literal("Life Room"),
                restored ? savedLifeRoom : false, v -> {
                }));
        btnClosed = addToPage0(new BedrockToggleWidget(col1X, y, halfW, bh, Component.literal("Roof (Closed)"),
                restored ? savedClosed : false, v -> {
                }));

        y += rh;
        btnRoom = addToPage0(new BedrockToggleWidget(col0X, y, halfW, bh, Component.literal("Center Room"),
                restored ? savedRoom : true, v -> {
                }));
        btnTorches = addToPage0(new BedrockToggleWidget(col1X, y, halfW, bh, Component.literal("Torches"),
                restored ? savedTorches : false, v -> {
                }));

        y += rh;
        btnExits = addToPage0(new BedrockToggleWidget(col0X, y, halfW, bh, Component.literal("Has Exits"),
                restored ? savedExits : true, v -> {
                }));
        exitsStepper = addToPage0(new BedrockStepperWidget(col1X + scaled(46), y, halfW - scaled(46), bh, 1, 10, 1,
                restored ? savedExitsCnt : 1, v -> {
                }, false));

        y += rh;
        // The only page 0 toggle with a live callback: flipping it enables or disables the rooms
        // count stepper on page 1 through updateButtonStates.
        btnRooms = addToPage0(new BedrockToggleWidget(col0X, y, halfW, bh, Component.literal("Rooms"),
                restored ? savedRooms : false, v -> updateButtonStates()));
        btnMap = addToPage0(new BedrockToggleWidget(col1X, y, halfW, bh, Component.literal("Map"),
                restored ? savedMap : false, v -> {
                }));

        y += rh;
        // Each picker button saves the form first because opening the picker replaces this screen;
        // coming back runs init again, which reads the statics.
        btnWallColorChoice = addToPage0(Button.builder(
                Component
                        .literal(selectedWallColor.isEmpty() ? "Choose" : fmtColor(selectedWallColor)),
                b -> {
                    this.saveCurrentState();
                    lastCloseTime = System.currentTimeMillis();
                    Minecraft.getInstance().gui.setScreen(new ColorPickerScreen(this, "Wall Color", c -> {
                        selectedWallColor = c;
                        // Writes the static too, so the choice is already saved if init or a new
                        // screen reads it before the next saveCurrentState.
                        savedWallColor = c;
                        btnWallColorChoice.setMessage(Component.literal(fmtColor(c)));
                    }));
                }).bounds(col1X, y, halfW, bh).build());

        y += rh;
        btnFloorColorChoice = addToPage0(Button.builder(
                Component
                        .literal(selectedFloorColor.isEmpty() ? "Choose" : fmtColor(selectedFloorColor)),
                b -> {
                    this.saveCurrentState();
                    lastCloseTime = System.currentTimeMillis();
                    Minecraft.getInstance().gui.setScreen(new ColorPickerScreen(this, "Floor Color", c -> {
                        selectedFloorColor = c;
                        savedFloorColor = c;
                        btnFloorColorChoice.setMessage(Component.literal(fmtColor(c)));
                    }));
                }).bounds(col1X, y, halfW, bh).build());

        y += rh;
        btnThemeChoice = addToPage0(Button.builder(
                Component.literal(selectedTheme.isEmpty() ? "Choose" : selectedTheme),
                b -> {
                    this.saveCurrentState();
                    lastCloseTime = System.currentTimeMillis();
                    // An empty theme from the picker resets the label to "Choose" and drops THEME
                    // from buildArgs.
                    Minecraft.getInstance().gui.setScreen(new ThemePickerScreen(this, t -> {
                        selectedTheme = t;
                        savedTheme = t;
                        btnThemeChoice.setMessage(Component.literal(t.isEmpty() ? "Choose" : t));
                    }));
                }).bounds(col1X, y, halfW, bh).build());

        // ── PAGE 1: Advanced & Features Settings ────────────────────────────────
        y = sy + scaled(45);
        int sbW = scaled(90);
        // Values here are sent only by Apply Settings on page 2, not by Create, Rebuild or
        // Refresh.
        timerStepper = addToPage1(new BedrockStepperWidget(col0X + sbW, y, pw - sbW - scaled(20), bh, 10, 3600, 60,
                restored ? savedTimer : 600, v -> {
                }));

        y += rh;
        zombieCountStepper = addToPage1(new BedrockStepperWidget(col0X + scaled(55), y, halfW - scaled(55), bh, 0, 50, 1,
                restored ? savedZombies : 0, v -> {
                }));
        chestCountStepper = addToPage1(new BedrockStepperWidget(col1X + scaled(50), y, halfW - scaled(50), bh, 0, 20, 1,
                restored ? savedChests : 0, v -> {
                }));

        y += rh;
        wallWidthStepper = addToPage1(new BedrockStepperWidget(col0X + scaled(72), y, halfW - scaled(72), bh, 1, 99, 1,
                restored ? savedWallW : 1, v -> {
                }, false));
        pathWidthStepper = addToPage1(new BedrockStepperWidget(col1X + scaled(72), y, halfW - scaled(72), bh, 1, 99, 1,
                restored ? savedPathW : 1, v -> {
                }, false));

        y += rh;
        stoneChanceStepper = addToPage1(
                new BedrockStepperWidget(col0X + sbW, y, pw - sbW - scaled(20), bh, 0, 100, 5,
                        restored ? savedStone : 25, v -> {
                        }));

        y += rh;
        // A float stepper, read with getFloatValue; buildArgs formats it with two decimals, so
        // finer values are rounded in the command.
        erosionStepper = addToPage1(new FloatStepperWidget(col0X + sbW, y, pw - sbW - scaled(20), bh, 0.0f, 0.1f, 0.01f,
                restored ? savedErosion : 0.0f, v -> {
                }));

        y += rh;
        centerRoomSizeStepper = addToPage1(new BedrockStepperWidget(col0X + scaled(72), y, halfW - scaled(72), bh, 3, 99,
                1, restored ? savedCenterRoomSize : 7, v -> {
                }, false));
        roomsCountStepper = addToPage1(new BedrockStepperWidget(col1X + scaled(72), y, halfW - scaled(72), bh, 0, 99, 1,
                restored ? savedRoomsCount : 0, v -> {
                }, false));

        y += rh;
        int lrccSbW = scaled(140);
        lrccStepper = addToPage1(new BedrockStepperWidget(col0X + lrccSbW, y, pw - lrccSbW - scaled(20), bh, 1, 99, 1,
                restored ? savedLrcc : 1, v -> {
                }, false));

        y += rh;
        // Sends the command immediately on every flip, not on Apply; lootdrop carries no maze
        // name, so it works with an empty name field.
        btnLootDrops = addToPage1(new BedrockToggleWidget(col0X, y, halfW, bh, Component.literal("Loot Drops"),
                restored ? savedLootDrops : false, v -> sendCommand("lootdrop", v ? "on" : "off")));
        // Also sent on each flip, with the maze name appended, so it does nothing while the name
        // field is empty.
        btnBanSpawn = addToPage1(new BedrockToggleWidget(col1X, y, halfW, bh, Component.literal("Ban Mob Spawn"),
                restored ? savedBanSpawn : false, v -> sendCommand("ms", String.valueOf(v))));

        y += rh;
        btnLifeChests = addToPage1(new BedrockToggleWidget(col0X, y, halfW, bh, Component.literal("Life Chests"),
                restored ? savedLifeChests : false, v -> {
                }));

        // ── PAGE 2: Actions & Commands ──────────────────────────────────────────
        y = sy + scaled(45);
        // Create, Rebuild and Refresh each send the full buildArgs string after the maze name.
        btnCreate = addToPage2(Button.builder(Component.literal("Create Maze"), b -> executeCreate())
                .bounds(col0X, y, halfW, bh).build());
        btnRebuild = addToPage2(Button.builder(Component.literal("Rebuild Maze"), b -> executeRebuild())
                .bounds(col1X, y, halfW, bh).build());

        y += rh;
        btnStart = addToPage2(Button.builder(Component.literal("Start Maze"), b -> sendCommand("start"))
                .bounds(col0X, y, halfW, bh).build());
        btnStop = addToPage2(Button.builder(Component.literal("Stop Maze"), b -> sendCommand("stop"))
                .bounds(col1X, y, halfW, bh).build());

        y += rh;
        btnReset = addToPage2(Button.builder(Component.literal("Reset Timer"), b -> sendCommand("reset"))
                .bounds(col0X, y, halfW, bh).build());
        btnWins = addToPage2(Button.builder(Component.literal("Reset Wins"), b -> sendCommand("wins reset"))
                .bounds(col1X, y, halfW, bh).build());

        y += rh;
        btnDelete = addToPage2(Button.builder(Component.literal("Delete Maze"), b -> sendCommand("delete"))
                .bounds(col0X, y, halfW, bh).build());
        btnRefresh = addToPage2(Button.builder(Component.literal("Refresh Maze"), b -> executeRefresh())
                .bounds(col1X, y, halfW, bh).build());

        y += rh;
        btnPosCancel = addToPage2(Button.builder(Component.literal("Clear Positions"), b -> sendCommand("poscancel"))
                .bounds(col0X, y, halfW, bh).build());
        btnList = addToPage2(
                Button.builder(Component.literal("List Mazes"), b -> sendCommand("list")).bounds(col1X, y, halfW, bh)
                        .build());

        y += rh;
        btnPosList = addToPage2(Button.builder(Component.literal("List Positions"), b -> sendCommand("poslist"))
                .bounds(col0X, y, halfW, bh).build());

        // Sends the timer and the count settings from page 1 as separate commands for the current
        // name.
        addToPage2(Button.builder(Component.literal("Apply Settings"), b -> executeApplySettings())
                .bounds(col1X, y, halfW, bh).build());

        // ── PAGE 3: GUI Scale & Info ────────────────────────────────────────────
        y = sy + scaled(40);
        // The three size sliders have no live effect; their values only take hold when Apply GUI
        // Settings copies them into the statics.
        guiScaleSlider = addToPage3(new BedrockSliderWidget(col0X, y, pw - scaled(20), bh, Component.literal("GUI Scale"),
                50, 150, savedGuiScale, (sl, val) -> {
                }));

        y += scaled(25);
        panelWidthSlider = addToPage3(new BedrockSliderWidget(col0X, y, pw - scaled(20), bh,
                Component.literal("Panel Width"), 250, 500, savedPanelWidth, (sl, val) -> {
                }));

        y += scaled(25);
        panelHeightSlider = addToPage3(new BedrockSliderWidget(col0X, y, pw - scaled(20), bh,
                Component.literal("Panel Height"), 200, 450, savedPanelHeight, (sl, val) -> {
                }));

        y += scaled(30);
        // Copies the sliders into the statics before calling init, because init computes pw, ph
        // and all positions from those statics through scaled.
        btnApplyScale = addToPage3(Button.builder(Component.literal("Apply GUI Settings"), b -> {
            savedGuiScale = guiScaleSlider.getIntValue();
            savedPanelWidth = panelWidthSlider.getIntValue();
            savedPanelHeight = panelHeightSlider.getIntValue();
            this.saveCurrentState();
            lastCloseTime = System.currentTimeMillis();
            // Re-entering init saves again and rebuilds every page at the new scale; currentPage
            // is kept, so the user stays on this page.
            this.init();
        }).bounds(col0X, y, pw - scaled(20), bh).build());

        y += scaled(25);
        // Unlike the size sliders, opacity writes its static on every change, and the render pass
        // reads it each frame, so the effect is immediate.
        bgOpacitySlider = addToPage3(new BedrockSliderWidget(col0X, y, pw - scaled(20), bh,
                Component.literal("Background Opacity"), 0, 100, savedBgOpacity, (sl, val) -> savedBgOpacity = sl.getIntValue()));

        y += scaled(30);
        btnTextColorChoice = addToPage3(Button.builder(Component.literal("Text Color: Choose"), b -> {
            this.saveCurrentState();
            lastCloseTime = System.currentTimeMillis();
            // The callback sets only the static colour; render reads savedTextColor each frame, so
            // no rebuild is needed, and the button label stays "Text Color: Choose".
            Minecraft.getInstance().gui.setScreen(new TextColorPickerScreen(this, color -> savedTextColor = color));
        }).bounds(col0X, y, pw - scaled(20), bh).build());

        // Applies visibility for the kept page and runs updateButtonStates now that every widget
        // exists.
        setPage(currentPage);
    }

    // ── Page Management ─────────────────────────────────────────────────────

    private <T extends AbstractWidget> T addRW(T w) {
        // Returns its argument so each field can be assigned in the same expression that registers
        // it.
        addRenderableWidget(w);
        return w;
    }

    /**
     * The four page helpers differ only in which list they fill; a widget must be in exactly one
     * list or setPage will not hide it on other pages.
     */
    private <T extends AbstractWidget> T addToPage0(T w) {
        page0.add(w);
        addRenderableWidget(w);
        return w;
    }

    private <T extends AbstractWidget> T addToPage1(T w) {
        page1.add(w);
        addRenderableWidget(w);
        return w;
    }

    private <T extends AbstractWidget> T addToPage2(T w) {
        page2.add(w);
        addRenderableWidget(w);
        return w;
    }

    private <T extends AbstractWidget> T addToPage3(T w) {
        page3.add(w);
        addRenderableWidget(w);
        return w;
    }

    /**
     * Strips "_CONCRETE", turns underscores into spaces and sentence-cases the rest. Example:
     * "LIGHT_BLUE_CONCRETE" becomes "LIGHT BLUE" and then "Light blue". Null, empty, or a string
     * that is only "_CONCRETE" gives "None".
     */
    private static String fmtColor(String blockId) {
        if (blockId == null || blockId.isEmpty()) return "None";
        String n = blockId.replace("_CONCRETE", "").replace("_", " ");
        return n.isEmpty() ? "None" : Character.toUpperCase(n.charAt(0)) + n.substring(1).toLowerCase();
    }

    /**
     * Clamps the requested page, so the arrows cannot go out of range: setPage(4) lands on 3 and
     * setPage(-1) on 0. The disabled arrow at each end is set here as well.
     */
    private void setPage(int p) {
        currentPage = Math.max(0, Math.min(TOTAL_PAGES - 1, p));
        if (btnPrevPage != null) btnPrevPage.active = currentPage > 0;
        if (btnNextPage != null) btnNextPage.active = currentPage < (TOTAL_PAGES - 1);

        // Visibility is the only page switch; hidden widgets keep their values, so
        // saveCurrentState and buildArgs still read widgets on other pages.
        page0.forEach(w -> w.visible = (currentPage == 0));
        page1.forEach(w -> w.visible = (currentPage == 1));
        page2.forEach(w -> w.visible = (currentPage == 2));
        page3.forEach(w -> w.visible = (currentPage == 3));

        // The dropdown belongs to page 0, so any page change closes it, then button states are
        // recomputed.
        showNameDropdown = false;
        updateButtonStates();
    }

    // ── Data Handling ────────────────────────────────────────────────────────

    private String buildArgs() {
        // Formats with Locale.US so the erosion value always uses a dot. With defaults the string
        // is "H:5 W:1 WW:1 EX:true ROOM:true CL:false T:false L:false LC:false LE:1 P:25 LRCC:1
        // ER:0.00 CRS:7 RS:false RC:0 MAP:false". Note that W carries the path width and WW the
        // wall width.
        StringBuilder sb = new StringBuilder();
        sb.append(
                String.format(Locale.US,
                        "H:%d W:%d WW:%d EX:%s ROOM:%s CL:%s T:%s L:%s LC:%s LE:%d P:%d LRCC:%d ER:%.2f CRS:%d RS:%s RC:%d MAP:%s",
                        heightStepper.getValue(), pathWidthStepper.getValue(), wallWidthStepper.getValue(),
                        btnExits.getValue(),
                        btnRoom.getValue(), btnClosed.getValue(), btnTorches.getValue(), btnLifeRoom.getValue(),
                        btnLifeChests.getValue(),
                        exitsStepper.getValue(), stoneChanceStepper.getValue(), lrccStepper.getValue(),
                        erosionStepper.getFloatValue(),
                        centerRoomSizeStepper.getValue(), btnRooms.getValue(), roomsCountStepper.getValue(),
                        btnMap.getValue()));
        // Wall colour, floor colour and theme are appended only when chosen, so an unset one
        // leaves its key out entirely.
        if (!selectedWallColor.isEmpty())
            sb.append(" C:").append(selectedWallColor);
        if (!selectedFloorColor.isEmpty())
            sb.append(" F:").append(selectedFloorColor);
        if (!selectedTheme.isEmpty())
            sb.append(" THEME:").append(selectedTheme);
        return sb.toString();
    }

    /**
     * Create, Rebuild and Refresh share the same argument string, built from the widgets at click
     * time.
     */
    private void executeCreate() {
        sendCommand("create", buildArgs());
    }

    private void executeRebuild() {
        sendCommand("rebuild", buildArgs());
    }

    private void executeRefresh() {
        sendCommand("refresh", buildArgs());
    }

    /**
     * The timer is always sent, as "<seconds> sec"; example: 600 gives "maze settime 600 sec
     * <name>".
     */
    private void executeApplySettings() {
        sendCommand("settime", timerStepper.getValue() + " sec");
        // A count of 0 skips the command entirely, so Apply never sends zero for zombies or
        // chests.
        if (zombieCountStepper.getValue() > 0)
            sendCommand("zombie count", String.valueOf(zombieCountStepper.getValue()));
        if (chestCountStepper.getValue() > 0)
            sendCommand("chest count", String.valueOf(chestCountStepper.getValue()));
    }

    /**
     * Registered as the name field's responder, so it runs on every keystroke and on every
     * setValue after registration, including a dropdown pick.
     */
    private void onNameChanged(String n) {
        updateButtonStates();
        if (n != null && !n.isEmpty()) {
            ClientMazeInfo info = stateMap.get(n);
            // Only a created maze loads its settings; a known but uncreated name, or an unknown
            // one, leaves the form as it is.
            if (info != null && info.isCreated)
                loadMazeData(info);
        }
    }

    /**
     * Overwrites the statics first, then pushes them into whichever widgets already exist. The
     * null checks let it run during the first init before most widgets are built.
     */
    private void loadMazeData(ClientMazeInfo info) {
        if (info == null || !info.isCreated)
            return;

        savedHeight = info.height;
        savedTimer = info.timer;
        savedZombies = info.zombieCount;
        savedChests = info.chestCount;
        savedWallW = info.wallWidth;
        savedPathW = info.pathWidth;
        savedStone = info.stoneChance;
        savedExitsCnt = info.exitsCount;
        savedErosion = info.erosion;
        savedLrcc = info.lifeRoomChestCount;
        savedLifeRoom = info.isLifeRoom;
        savedClosed = info.isClosed;
        savedRoom = info.hasRoom;
        savedTorches = info.hasTorches;
        savedExits = info.hasExits;
        savedBanSpawn = info.mobSpawnBanned;
        savedLifeChests = info.lifeChests;
        savedCenterRoomSize = info.centerRoomSize;
        savedRooms = info.hasRooms;
        savedRoomsCount = info.roomsCount;
        savedMap = info.hasMap;
        selectedTheme = info.themeName != null ? info.themeName : "";
        selectedWallColor = info.wallColor != null ? info.wallColor : "";
        selectedFloorColor = info.floorColor != null ? info.floorColor : "";

        // Loot drops is not part of the maze info, so its toggle keeps its current value when a
        // maze is loaded.
        if (heightStepper != null)
            heightStepper.setValue(savedHeight);
        if (timerStepper != null)
            timerStepper.setValue(savedTimer);
        if (zombieCountStepper != null)
            zombieCountStepper.setValue(savedZombies);
        if (chestCountStepper != null)
            chestCountStepper.setValue(savedChests);
        if (wallWidthStepper != null)
            wallWidthStepper.setValue(savedWallW);
        if (pathWidthStepper != null)
            pathWidthStepper.setValue(savedPathW);
        if (stoneChanceStepper != null)
            stoneChanceStepper.setValue(savedStone);
        if (exitsStepper != null)
            exitsStepper.setValue(savedExitsCnt);
        if (erosionStepper != null)
            erosionStepper.setValue(savedErosion);
        if (lrccStepper != null)
            lrccStepper.setValue(savedLrcc);
        if (btnLifeRoom != null)
            btnLifeRoom.setValue(savedLifeRoom);
        if (btnClosed != null)
            btnClosed.setValue(savedClosed);
        if (btnRoom != null)
            btnRoom.setValue(savedRoom);
        if (btnTorches != null)
            btnTorches.setValue(savedTorches);
        if (btnExits != null)
            btnExits.setValue(savedExits);
        if (btnBanSpawn != null)
            btnBanSpawn.setValue(savedBanSpawn);
        if (btnLifeChests != null)
            btnLifeChests.setValue(savedLifeChests);
        if (centerRoomSizeStepper != null)
            centerRoomSizeStepper.setValue(savedCenterRoomSize);
        if (roomsCountStepper != null)
            roomsCountStepper.setValue(savedRoomsCount);
        if (btnRooms != null)
            btnRooms.setValue(savedRooms);
        if (btnMap != null)
            btnMap.setValue(savedMap);

        // Colour labels show "None" when the maze has no colour, while the theme label falls back
        // to "Choose".
        if (btnWallColorChoice != null)
            btnWallColorChoice.setMessage(Component.literal(fmtColor(selectedWallColor)));
        if (btnFloorColorChoice != null)
            btnFloorColorChoice.setMessage(Component.literal(fmtColor(selectedFloorColor)));
        if (btnThemeChoice != null)
            btnThemeChoice.setMessage(Component.literal(selectedTheme.isEmpty() ? "Choose" : selectedTheme));
    }

    /**
     * Stamps lastCloseTime after saving, which starts the SAVE_MS window for the next screen.
     */
    @Override
    public void onClose() {
        this.saveCurrentState();
        lastCloseTime = System.currentTimeMillis();
        super.onClose();
    }

    /**
     * Copies widget values into the statics; each null check allows it to run before or between
     * widget creation.
     */
    private void saveCurrentState() {
        if (this.nameField != null)
            savedName = nameField.getValue();
        savedTheme = selectedTheme;
        savedWallColor = selectedWallColor;
        savedFloorColor = selectedFloorColor;

        if (heightStepper != null)
            savedHeight = heightStepper.getValue();
        if (timerStepper != null)
            savedTimer = timerStepper.getValue();
        if (zombieCountStepper != null)
            savedZombies = zombieCountStepper.getValue();
        if (chestCountStepper != null)
            savedChests = chestCountStepper.getValue();
        if (wallWidthStepper != null)
            savedWallW = wallWidthStepper.getValue();
        if (pathWidthStepper != null)
            savedPathW = pathWidthStepper.getValue();
        if (stoneChanceStepper != null)
            savedStone = stoneChanceStepper.getValue();
        if (exitsStepper != null)
            savedExitsCnt = exitsStepper.getValue();
        if (erosionStepper != null)
            savedErosion = erosionStepper.getFloatValue();
        if (lrccStepper != null)
            savedLrcc = lrccStepper.getValue();
        if (btnLifeRoom != null)
            savedLifeRoom = btnLifeRoom.getValue();
        if (btnClosed != null)
            savedClosed = btnClosed.getValue();
        if (btnRoom != null)
            savedRoom = btnRoom.getValue();
        if (btnTorches != null)
            savedTorches = btnTorches.getValue();
        if (btnExits != null)
            savedExits = btnExits.getValue();
        if (btnLootDrops != null)
            savedLootDrops = btnLootDrops.getValue();
        if (btnBanSpawn != null)
            savedBanSpawn = btnBanSpawn.getValue();
        if (btnLifeChests != null)
            savedLifeChests = btnLifeChests.getValue();
        if (centerRoomSizeStepper != null)
            savedCenterRoomSize = centerRoomSizeStepper.getValue();
        if (roomsCountStepper != null)
            savedRoomsCount = roomsCountStepper.getValue();
        if (btnRooms != null)
            savedRooms = btnRooms.getValue();
        if (btnMap != null)
            savedMap = btnMap.getValue();
    }

    /**
     * The stepper enablement is done before the early return so it still applies while action
     * buttons are being built.
     */
    private void updateButtonStates() {
        if (centerRoomSizeStepper != null && btnRoom != null)
            centerRoomSizeStepper.active = btnRoom.getValue();
        if (roomsCountStepper != null && btnRooms != null)
            roomsCountStepper.active = btnRooms.getValue();

        // During the first init, onNameChanged calls this before btnPos1 and btnCreate exist;
        // returning here skips the action buttons until setPage calls it again.
        if (btnPos1 == null || btnCreate == null)
            return;

        String name = nameField != null ? nameField.getValue() : "";
        boolean hasName = name != null && !name.isEmpty();

        btnPos1.active = hasName;
        btnPos2.active = hasName;
        if (btnPosCancel != null)
            btnPosCancel.active = hasName;
        if (btnList != null)
            btnList.active = true;
        if (btnPosList != null)
            btnPosList.active = true;

        // Action buttons start disabled and are re-enabled below only for a name found in
        // stateMap, so an unknown name leaves only the list buttons usable.
        btnCreate.active = false;
        if (btnRebuild != null)
            btnRebuild.active = false;
        if (btnDelete != null)
            btnDelete.active = false;
        if (btnStart != null)
            btnStart.active = false;
        if (btnStop != null)
            btnStop.active = false;
        if (btnReset != null)
            btnReset.active = false;
        if (btnRefresh != null)
            btnRefresh.active = false;
        if (btnWins != null)
            btnWins.active = false;

        // Example: a created maze that is running enables Rebuild, Delete, Stop, Reset, Refresh
        // and Wins but not Start; an uncreated maze with both positions set enables only Create.
        if (hasName) {
            ClientMazeInfo info = stateMap.get(name);
            if (info != null) {
                // Create needs both positions recorded and the maze not yet built.
                btnCreate.active = !info.isCreated && info.hasPos1
                        && info.hasPos2;
                if (btnRebuild != null)
                    btnRebuild.active = info.isCreated;
                if (btnDelete != null)
                    btnDelete.active = info.isCreated;
                if (btnStart != null)
                    btnStart.active = info.isCreated && !info.isRunning;
                if (btnStop != null)
                    btnStop.active = info.isCreated && info.isRunning;
                if (btnReset != null)
                    btnReset.active = info.isCreated;
                if (btnRefresh != null)
                    btnRefresh.active = info.isCreated;
                if (btnWins != null)
                    btnWins.active = info.isCreated;
            }
        }
    }

    /**
     * Shorthand for commands with no arguments; the empty string adds nothing to the command.
     */
    private void sendCommand(String cmd) {
        sendCommand(cmd, "");
    }

    /**
     * Turns a short command key into a full "maze" command line and sends it as the player.
     */
    private void sendCommand(String cmd, String extraArgs) {
        String name = this.nameField.getValue();
        // list, poslist and lootdrop do not name a maze, so they are the only commands allowed
        // with an empty name field.
        boolean needsName = !cmd.equals("list") && !cmd.equals("poslist") && !cmd.equals("lootdrop");
        if (needsName && (name == null || name.isEmpty()))
            return;

        String fullCmd;
        // These commands put their argument before the name. Example: "ms" with "true" and name
        // "default" gives "maze ms true default"; other commands put the name first, as in "maze
        // create default H:5 …".
        if (cmd.equals("settime") || cmd.equals("ms") ||
                cmd.equals("zombie count") || cmd.equals("chest count")) {
            fullCmd = "maze " + cmd + " " + extraArgs + " " + name;
        } else if (cmd.equals("list") || cmd.equals("poslist")) {
            fullCmd = "maze " + cmd;
        } else if (cmd.equals("lootdrop")) {
            fullCmd = "maze lootdrop " + extraArgs;
        } else if (cmd.equals("wins reset")) {
            fullCmd = "maze wins reset " + name;
        } else {
            fullCmd = "maze " + cmd + " " + name;
            if (!extraArgs.isEmpty())
                fullCmd += " " + extraArgs;
        }

        // Sent as a chat command from the local player, so it needs an in-world player and goes
        // through the server's normal command permissions.
        Minecraft.getInstance().player.connection.sendCommand(fullCmd);

        // Refresh state immediately after command execution
        Network.sendToServer(new C2SRequestMazeStatePacket());
        // Recomputes buttons from the stateMap as it stands; the requested state has not arrived
        // yet, so the buttons may lag one update behind.
        updateButtonStates();
    }

    /**
     * Drawing order matters: panel and page labels first, then widgets through super, then title
     * and page counter, then the dropdown on top.
     */
    @Override
    public void extractRenderState(GuiGraphicsExtractor gui, int mouseX, int mouseY, float partialTick) {
        // Calls the overridden empty background, so nothing is drawn behind the panel.
        this.extractBackground(gui, mouseX, mouseY, partialTick);

        int sx = (width - pw) / 2;
        int sy = (height - ph) / 2;
        int gap = scaled(10);
        int col0X = sx + gap;
        int col1X = sx + pw / 2 + scaled(5);

        // Positions are recomputed each frame from pw and ph, which init set; they match init's
        // layout as long as the screen size is unchanged since then.
        int tc = savedTextColor;

        // Panel background
        int alpha = (int) (savedBgOpacity / 100.0 * 0xC6);
        // The fill alpha scales to at most 0xC6, not 0xFF. Example: opacity 50 gives alpha
        // (int)(0.5 × 198) = 99, so the panel colour is 0x63C6C6C6 and the border alpha is 127.
        int color = alpha << 24 | 0xC6C6C6;
        int borderAlpha = (int) (savedBgOpacity / 100.0 * 0xFF);

        // Draws a one-pixel dark border, then the body, then a two-pixel bevel: white on the top
        // and left edges, grey on the bottom and right.
        gui.fill(sx - 1, sy - 1, sx + pw + 1, sy + ph + 1, borderAlpha << 24);
        gui.fill(sx, sy, sx + pw, sy + ph, color);
        gui.fill(sx, sy, sx + pw, sy + 2, borderAlpha << 24 | 0xFFFFFF);
        gui.fill(sx, sy, sx + 2, sy + ph, borderAlpha << 24 | 0xFFFFFF);
        gui.fill(sx, sy + ph - 2, sx + pw, sy + ph, borderAlpha << 24 | 0x555555);
        gui.fill(sx + pw - 2, sy, sx + pw, sy + ph, borderAlpha << 24 | 0x555555);

        // Page labels
        if (currentPage == 0) {
            // Label offsets line up with the widget rows laid out in init, where each row starts
            // rh below the last; they must be updated by hand if rows move there.
            gui.text(font, "Name:", sx + scaled(15), sy + scaled(21), tc, false);

            int y = sy + scaled(45);
            gui.text(font, "Height:", col0X, y + scaled(32), tc, false);
            gui.text(font, "Count:", col1X + scaled(3), y + scaled(107), tc, false);
            gui.text(font, "Wall Color:", col0X, y + scaled(157), tc, false);
            gui.text(font, "Floor Color:", col0X, y + scaled(182), tc, false);
            gui.text(font, "Theme:", col0X, y + scaled(207), tc, false);
        } else if (currentPage == 1) {
            int y = sy + scaled(45);
            gui.text(font, "Timer (sec):", col0X, y + scaled(6), tc, false);
            gui.text(font, "Minotaur:", col0X, y + scaled(31), tc, false);
            gui.text(font, "Chests:", col1X, y + scaled(31), tc, false);
            gui.text(font, "Wall Width:", col0X, y + scaled(56), tc, false);
            gui.text(font, "Path Width:", col1X, y + scaled(56), tc, false);
            gui.text(font, "Stone %:", col0X, y + scaled(81), tc, false);
            gui.text(font, "Erosion:", col0X, y + scaled(106), tc, false);
            gui.text(font, "Center Size:", col0X, y + scaled(131), tc, false);
            gui.text(font, "Rooms Cnt:", col1X, y + scaled(131), tc, false);
            gui.text(font, "Life Room Chest Count:", col0X, y + scaled(156), tc, false);
        } else if (currentPage == 3) {
            gui.text(font, "GUI Settings", sx + pw / 2 - 30, sy + scaled(25), tc, false);
        }

        // Widgets are drawn here, after the labels, so a widget that overlaps a label hides it.
        super.extractRenderState(gui, mouseX, mouseY, partialTick);

        // Title and page counter are drawn after the widgets so no widget can cover them.
        String title = "Maze Control Panel";
        gui.text(font, title, sx + pw / 2 - font.width(title) / 2, sy + scaled(5), tc, false);
        // Shows a 1-based page number, so page index 0 reads "1/4".
        String sub = (currentPage + 1) + "/" + TOTAL_PAGES;
        gui.text(font, sub, sx + pw / 2 - font.width(sub) / 2, sy + ph - scaled(20), tc, false);

        // Render dropdown overlay last so it is always on top of every toggle/stepper.
        List<String> names = this.getCreatedMazeNames();
        // Created names are gathered again every frame, so the list tracks stateMap updates while
        // open; an empty list hides the dropdown even if the flag is set.
        if (currentPage == 0 && this.showNameDropdown && !names.isEmpty()) {
            int dx = nameField.getX();
            int dy = nameField.getY() + nameField.getHeight();
            int dw = nameField.getWidth();
            // Row height is a fixed 14 pixels, not scaled, and mouseClicked uses the same value so
            // clicks hit the row that is drawn.
            int ih = 14;
            int dh = names.size() * ih;
            gui.pose().pushMatrix();
            // Moves to a new drawing layer so the list draws above every widget drawn earlier this
            // frame.
            gui.nextStratum();
            gui.fill(dx - 2, dy - 1, dx + dw + 2, dy + dh + 2, 0xFF000000);
            gui.fill(dx - 1, dy, dx + dw + 1, dy + dh + 1, 0xFF444444);
            for (int i = 0; i < names.size(); i++) {
                String n = names.get(i);
                int iy = dy + i * ih;
                // The hover test uses inclusive edges, matching mouseClicked, so the boundary
                // pixel between two rows highlights both but a click there picks the upper one.
                boolean hovered = mouseX >= dx && mouseX <= dx + dw && mouseY >= iy && mouseY <= iy + ih;
                if (hovered)
                    gui.fill(dx, iy, dx + dw, iy + ih, 0xFF666666);
                gui.text(font, n, dx + 4, iy + 3, 0xFFFFFFFF, false);
            }
            gui.pose().popMatrix();
        }
    }

    /**
     * Only created mazes are offered; names are sorted with String.compareTo, so upper-case
     * letters sort before lower-case.
     */
    private List<String> getCreatedMazeNames() {
        List<String> result = new ArrayList<>();
        for (Map.Entry<String, ClientMazeInfo> e : stateMap.entrySet()) {
            if (e.getValue().isCreated)
                result.add(e.getKey());
        }
        result.sort(String::compareTo);
        return result;
    }

    /**
     * Gives the open dropdown first claim on every click, then lets widgets handle it and decides
     * from the field's focus whether the list should open.
     */
    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        double mouseX = event.x();
        double mouseY = event.y();

        List<String> names = this.getCreatedMazeNames();
        // While the list is open, every click is consumed: a click on a row selects that name, and
        // any other click only closes the list.
        if (currentPage == 0 && this.showNameDropdown && !names.isEmpty()) {
            int dx = nameField.getX();
            int dy = nameField.getY() + nameField.getHeight();
            int dw = nameField.getWidth();
            int ih = 14;
            for (int i = 0; i < names.size(); i++) {
                int iy = dy + i * ih;
                if (mouseX >= dx && mouseX <= dx + dw && mouseY >= iy && mouseY <= iy + ih) {
                    nameField.setValue(names.get(i));
                    this.showNameDropdown = false;
                    updateButtonStates();
                    return true;
                }
            }
            // Returning true here means the widget under this click, including the name field,
            // does not receive it.
            this.showNameDropdown = false;
            return true;
        }

        // Focus is read before and after the widget handling so a click that newly focuses the
        // name field can be told apart from one on an already focused field.
        boolean wasFocused = nameField != null && nameField.isFocused();
        boolean result = super.mouseClicked(event, doubleClick);

        List<String> updatedNames = this.getCreatedMazeNames();
        if (currentPage == 0 && nameField != null && nameField.isFocused() && !updatedNames.isEmpty()) {
            // A click that just focused the field opens the list; a click on the already focused
            // field with the list closed opens it as well.
            this.showNameDropdown = !wasFocused || !this.showNameDropdown;
        } else {
            this.showNameDropdown = false;
        }
        return result;
    }

    /**
     * Only Escape is handled here; every other key goes to the widgets, including typing in the
     * name field.
     */
    @Override
    public boolean keyPressed(KeyEvent event) {
        int keyCode = event.key();

        // Saves and stamps the close time the same way onClose does, then closes the screen
        // directly.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            this.saveCurrentState();
            lastCloseTime = System.currentTimeMillis();
            // Passing null leaves the GUI with no screen, returning to the game.
            this.minecraft.gui.setScreen(null);
            return true;
        }
        return super.keyPressed(event);
    }

    /**
     * Polling is driven by world time, so nothing is requested while no level is loaded.
     */
    @Override
    public void tick() {
        super.tick();
        // Poll server for maze state every 20 game ticks
        if (this.minecraft != null && this.minecraft.level != null && this.minecraft.level.getGameTime() % 20 == 0) {
            // At the normal 20 ticks per second this asks for fresh maze state about once a second
            // while the screen is open.
            Network.sendToServer(new C2SRequestMazeStatePacket());
        }
    }
}
