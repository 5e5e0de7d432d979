/*
 * Checks what the client draws: HUD pixels in captured frames, the map screen's zoom and pan
 * fields read by reflection, and the renderer and texture used for maze zombies. Frames come from
 * FrameConsole, and each pixel check looks for one exact ARGB value inside a rectangle.
 */
package com.lorvino.maze.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;

import com.lorvino.maze.GameTestBase;
import host.FrameConsole;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;
import org.junit.jupiter.api.Test;

class ClientDrawingTest extends GameTestBase {
    private static boolean has(BufferedImage img, int x0, int y0, int x1, int y1, int argb) {
        // Scans the half-open box x0 ≤ x < x1, y0 ≤ y < y1 and stops at the first pixel equal to
        // argb.
        for (int y = y0; y < y1; y++) for (int x = x0; x < x1; x++) if (img.getRGB(x, y) == argb) return true;
        return false;
    }

    private static Object field(Object screen, String name) throws Exception {
        // getDeclaredField finds only fields declared on MazeMapScreen itself, not inherited ones.
        java.lang.reflect.Field f = MazeMapScreen.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(screen);
    }

    @Test
    void hudShowsTheHintTheMazeValuesAndTheMiniMap() {
        BufferedImage img = FrameConsole.frame().image;
        assertTrue(has(img, 5, 228, 100, 240, 0xFF555555), "hint");
        // Outside any maze the hint is drawn near the bottom left, but no white timer text appears
        // at the top left.
        assertFalse(has(img, 10, 10, 100, 20, 0xFFFFFFFF));

        build("a", 21, "MAP:true");
        run("tp 3 65 3", "tick 5");
        img = FrameConsole.frame().image;
        assertTrue(has(img, 10, 10, 100, 20, 0xFFFFFFFF), "timer text");
        assertTrue(has(img, 300, 10, 427, 20, 0xFFFFAAAA), "items clean text");
        assertTrue(has(img, 10, 50, 110, 150, 0xFFE1D6BE), "walls");
        assertTrue(has(img, 10, 50, 110, 150, 0xFF142235), "paths");
        assertTrue(has(img, 10, 50, 110, 150, 0xFFFF4444), "player marker");
        // While the mini map shows, exactly one texture is registered, and none is left once the
        // player walks out.
        assertSame(1, Minecraft.getInstance().getTextureManager().textures.size());

        run("tp 50 65 50", "tick 2");
        img = FrameConsole.frame().image;
        assertFalse(has(img, 10, 10, 100, 20, 0xFFFFFFFF));
        assertFalse(has(img, 10, 50, 110, 150, 0xFFE1D6BE));
        assertTrue(Minecraft.getInstance().getTextureManager().textures.isEmpty());
    }

    @Test
    void mapScreenZoomsPansRecentresAndCloses() throws Exception {
        build("a", 21, "MAP:true");
        run("tp 3 65 3", "tick 2", "key N", "tick 1");
        MazeMapScreen screen = assertInstanceOf(MazeMapScreen.class, Minecraft.getInstance().gui.screen());
        run("scroll 2");
        // A scroll of 2 lifts zoom above 1, and a scroll of 100 stops at the 32.0 maximum.
        assertTrue((double) field(screen, "zoom") > 1);
        run("scroll 100");
        assertEquals(32.0, field(screen, "zoom"));
        run("key W down", "tick 10", "key W up");
        double panned = (double) field(screen, "centerZ");
        // Holding W for ten ticks pans toward negative Z, and the five ticks after the release
        // leave the centre where it stopped.
        assertTrue(panned < 0);
        run("tick 5");
        assertEquals(panned, field(screen, "centerZ"));
        run("key SPACE");
        // SPACE puts the centre back at 0.
        assertEquals(0.0, field(screen, "centerZ"));
        run("key N");
        assertNull(Minecraft.getInstance().gui.screen());

        // ESCAPE, and leaving the maze, close the map just as a second N does.
        run("key N", "tick 1", "key ESCAPE");
        assertNull(Minecraft.getInstance().gui.screen());
        run("key N", "tick 1", "tp 50 65 50", "tick 2");
        assertNull(Minecraft.getInstance().gui.screen());
    }

    @Test
    void minotaursAreDrawnWithTheirOwnModel() {
        build("a", 21, "");
        run("/maze settime 1 sec a", "/maze start a", "tick 45", "/maze stop a", "spawn COMMAND 30 65 30");
        String look = run("look");
        // The look output has one line per zombie: one uses the minotaur model with a 256x128
        // dynamic texture, the other the stock zombie texture.
        assertTrue(look.contains("renderer MazeZombieRenderer, model MinotaurRenderer$Model 256x128, texture maze:dynamic/minotaur 256x128, head head/minotaur"), look);
        assertTrue(look.contains("texture minecraft:textures/entity/zombie/zombie.png, head head hat"), look);
        Object atlas = Minecraft.getInstance().getTextureManager().getTexture(Identifier.fromNamespaceAndPath("maze", "dynamic/minotaur"));
        run("look");
        // The second look reuses the same atlas object instead of registering a new one.
        assertSame(atlas, Minecraft.getInstance().getTextureManager().getTexture(Identifier.fromNamespaceAndPath("maze", "dynamic/minotaur")));
    }
}
