/*
 * Checks that server-side maze jobs keep their state: mazes, corners and countdowns outlive a stop
 * and a fresh Game.start on the same run directory, themes come from a YAML file under that
 * directory, and the state request is answered only for operators. It also checks that loot chests
 * land at dead ends spaced apart.
 */
package com.lorvino.maze;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.lorvino.maze.client.MazeScreen;
import com.lorvino.maze.logic.MazeData;
import com.lorvino.maze.net.Network;
import com.lorvino.maze.world.LootManager;
import host.Game;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import org.junit.jupiter.api.Test;

class ServerJobsTest extends GameTestBase {
    @Test
    void savedDataSurvivesARestart() {
        build("a", 11, "");
        // At twenty ticks a second, forty ticks take the 30-second countdown to 28 before the
        // stop; corner b is only marked, never built.
        run("/maze settime 30 sec a", "/maze start a", "tp 4 64 9", "/maze pos1 b", "tick 40", "stop");
        game = Game.start(runDir);
        assertTrue(run("/maze list").contains("a - 11x11 - ✅ Active"));
        assertTrue(run("/maze poslist").contains("b: P1=4, 64, 9"));
        assertEquals(28, maze("a").remainingSeconds);
        // Twenty more ticks after the restart take one more second off, so the countdown resumes
        // from the saved 28.
        run("tick 20");
        assertEquals(27, maze("a").remainingSeconds);
    }

    @Test
    void themesComeFromTheConfigFile() throws Exception {
        run("/maze pos1 a", "tp 10 64 10", "/maze pos2 a", "tp 100 64 100");
        Path file = runDir.resolve("config/maze_mod/maze_themes.yml");
        // The file holds a stone entry once the forest build has run.
        run("/maze create a THEME:forest");
        assertTrue(Files.readString(file).contains("stone:"));
        assertEquals(Blocks.MOSS_BLOCK, block(1, 64, 1));
        assertTrue(List.of(Blocks.OAK_LEAVES, Blocks.OAK_LOG).contains(block(0, 65, 0)));

        // The gold theme appended here is used by the rebuild, so the file is read again after the
        // first create.
        Files.writeString(file, Files.readString(file) + "gold:\n  wall:\n    IRON_BLOCK: 1\n  floor:\n    GRASS_BLOCK: 1\n");
        run("/maze rebuild a THEME:gold");
        assertEquals(Blocks.GRASS_BLOCK, block(1, 64, 1));
        assertEquals(Blocks.IRON_BLOCK, block(0, 65, 0));
    }

    @Test
    void aThemedMazeKeepsItsThemeWhenRebuiltAfterARestart() throws Exception {
        build("a", 11, "THEME:forest");
        run("/maze settime 1 sec a", "/maze start a", "stop");
        // The static theme map is emptied before the restart, so forest can come only from what
        // the new game loads.
        java.lang.reflect.Field themes = com.lorvino.maze.config.MazeThemeManager.class.getDeclaredField("THEMES");
        themes.setAccessible(true);
        ((java.util.Map<?, ?>) themes.get(null)).clear();
        game = Game.start(runDir);
        // With a one-second timer, sixty ticks let the running maze run out and be rebuilt; the
        // moss floor shows it kept forest.
        run("tick 60");
        assertEquals(Blocks.MOSS_BLOCK, block(1, 64, 1));
    }

    @Test
    void stateRequestIsAnsweredForOperatorsOnly() {
        build("a", 11, "");
        // Emptying the client state first means any entry found afterwards came from this
        // request's answer.
        MazeScreen.updateState(new HashMap<>());
        Network.sendToServer();
        game.deliverMessages();
        assertTrue(MazeScreen.stateMap.get("a").isCreated);
        assertNull(Minecraft.getInstance().gui.screen());

        MazeScreen.updateState(new HashMap<>());
        // Without operator rights the same request leaves the map empty.
        run("deop");
        Network.sendToServer();
        game.deliverMessages();
        assertTrue(MazeScreen.stateMap.isEmpty());
    }

    @Test
    void lootIsPlacedAtSpacedDeadEnds() {
        MazeData a = build("a", 31, "");
        a.lootChancePercent = 100;
        a.chestCount = 6;
        // Every block entity left by the build is turned to air, copying the positions first so
        // the loop does not walk a map that setBlock may change.
        new ArrayList<>(game.level.blockEntities.keySet()).forEach(p -> game.level.setBlock(p, Blocks.AIR.defaultBlockState(), 3));
        BoundingBox box = BoundingBox.fromCorners(a.pos1, a.pos2);
        LootManager.get().clearAndPlaceLoot(game.level, box, a);
        List<BlockPos> chests = new ArrayList<>();
        game.level.blockEntities.forEach((p, b) -> {
            if (b instanceof ChestBlockEntity c && c.getItem(0).getItem() == net.minecraft.world.item.Items.BOW) chests.add(p);
        });
        assertTrue(chests.size() > 1);
        for (BlockPos p : chests) {
            long walls = java.util.stream.Stream.of(p.east(), p.west(), p.north(), p.south())
                    .filter(n -> !game.level.getBlockState(n).isAir()).count();
            // Three or more of the four side neighbours not air puts the chest in a dead end.
            assertTrue(walls >= 3);
            // The p == q check skips the chest itself, and every other pair must be at least 5
            // blocks apart.
            for (BlockPos q : chests) assertTrue(p == q || !p.closerThan(q, 5));
        }
    }
}
