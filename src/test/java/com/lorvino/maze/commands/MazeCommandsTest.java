/*
 * Runs /maze subcommands as console lines and checks their replies, the MazeData left in
 * MazeManager, and the blocks and entities in the level. Builds go through the base helper with
 * corners at y 64, and other corners are marked by teleporting the player before pos1 and pos2.
 * The tests cover the panel command, corner bookkeeping, create and its keys, list, delete, start,
 * stop, reset, rebuild, refresh, timers, count limits, toggles and completion. The last one ends
 * with a deop to show the commands are hidden from non-operators.
 */
package com.lorvino.maze.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvino.maze.GameTestBase;
import com.lorvino.maze.client.MazeScreen;
import com.lorvino.maze.logic.MazeData;
import com.lorvino.maze.logic.MazeManager;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SignTextSlot;
import org.junit.jupiter.api.Test;

class MazeCommandsTest extends GameTestBase {
    @Test
    void mazeOpensThePanelWithTheSnapshotForPlayersOnly() {
        build("a", 11, "");
        run("/maze pos1 pending");
        // Run from the console, where there is no player, the command opens no screen.
        run("console maze");
        assertNull(Minecraft.getInstance().gui.screen());
        run("/maze");
        assertInstanceOf(MazeScreen.class, Minecraft.getInstance().gui.screen());
        assertTrue(MazeScreen.stateMap.get("a").isCreated);
        // The snapshot holds both the built maze and a name that has only a corner marked.
        assertTrue(MazeScreen.stateMap.get("pending").hasPos1);
    }

    @Test
    void cornersAreListedAndCancelled() {
        assertTrue(run("/maze poslist").contains("(None)"));
        run("/maze pos1 a", "tp 20 64 20", "/maze pos2 a");
        assertTrue(run("/maze poslist").contains("a: P1=0, 64, 0 P2=20, 64, 20"));
        // A second cancel for the same name finds nothing left to clear.
        assertTrue(run("/maze poscancel a").contains("Positions cleared"));
        assertTrue(run("/maze poscancel a").contains("No positions found"));
    }

    @Test
    void createBuildsTheMazeAndChecksItsCorners() {
        MazeData a = build("a", 21, "");
        // A 21-wide square from x 0 has its centre at (10,64,10), where the beacon sits; the floor
        // is checked at (1,64,1) and the outer wall at (0,65,0).
        assertEquals(Blocks.BEACON, block(10, 64, 10));
        assertEquals(Blocks.CONCRETE.blue(), block(1, 64, 1));
        assertEquals(Blocks.CONCRETE.red(), block(0, 65, 0));
        // The inner area of a 21-wide square inside one-block walls is 19 x 19 = 361; fewer blocks
        // than that on the whole y 65 layer, outer walls included, shows passages were cut.
        long open = game.level.blocks.keySet().stream().filter(p -> p.getY() == 65).count();
        assertTrue(open < 19 * 19, "passages are carved");
        assertTrue(game.level.blockEntities.values().stream().anyMatch(b -> b instanceof SignBlockEntity s
                && s.text.get(SignTextSlot.FRONT).lines[0].getString().equals("a")));
        ChestBlockEntity chest = (ChestBlockEntity) game.level.blockEntities.values().stream()
                .filter(b -> b instanceof ChestBlockEntity).findFirst().orElseThrow();
        assertTrue(java.util.Arrays.stream(chest.items).anyMatch(s -> s.getItem() == Items.BOW));
        assertTrue(java.util.Arrays.stream(chest.items).anyMatch(s -> s.getItem() == Items.REDSTONE));
        assertTrue(a.entrancePos != null);

        // A second create of the same name, a name without corners, and corners overlapping a's (x
        // 10..40 against 0..20) are all refused.
        assertTrue(run("/maze create a").contains("already exists"));
        assertTrue(run("/maze create b").contains("Set pos1 and pos2 for 'b' first"));
        run("tp 10 64 10", "/maze pos1 c", "tp 40 64 40", "/maze pos2 c");
        assertTrue(run("/maze create c").contains("Collision detected"));
    }

    @Test
    void createKeysChangeTheBuild() {
        MazeData a = build("a", 21, "H:4 W:2 WW:2 C:LIME_CONCRETE F:WHITE_CONCRETE EX:false ROOM:false ER:0.05 "
                + "CL:true T:true L:true LE:2 LC:true LRCC:2 CRS:5 RS:true RC:2 MAP:true THEME:");
        assertEquals(4, a.height);
        assertEquals(2, a.pathWidth);
        assertEquals(2, a.wallWidth);
        assertFalse(a.hasExits);
        assertFalse(a.hasRoom);
        assertEquals(0.05f, a.erosion);
        assertTrue(a.isClosed && a.hasTorches && a.isLifeRoom && a.lifeChests && a.hasRooms && a.hasMap);
        assertEquals(2, a.exitsCount);
        assertEquals(2, a.lifeRoomChestCount);
        assertEquals(5, a.centerRoomSize);
        assertEquals(2, a.roomsCount);
        // F sets the floor block and C sets the walls.
        assertEquals("white_concrete", block(1, 64, 1).name);
        assertEquals("lime_concrete", block(0, 65, 0).name);
        assertTrue(game.level.blocks.values().stream().anyMatch(s -> s.is(Blocks.WALL_TORCH)));
        // With CL:true the block at y 67 over the 4-high maze is not air.
        assertNotEquals(Blocks.AIR, block(5, 67, 5), "closed maze has a roof");
        run("tp -30 64 -30", "/maze pos1 n", "tp -10 64 -10", "/maze pos2 n", "/maze create n T:true");
        // The second maze lies wholly at negative x and z, and T:true must still put wall torches
        // inside it.
        assertTrue(game.level.blocks.entrySet().stream().anyMatch(e -> e.getKey().getX() < 0 && e.getValue().is(Blocks.WALL_TORCH)),
                "torches at negative coordinates, below an open top");
        run("/maze rebuild a P:100 CL:true");
        // Rebuilding with P:100 and CL:true turns the outer wall to andesite, diorite or granite.
        assertTrue(java.util.List.of("andesite", "diorite", "granite").contains(block(0, 65, 0).name));
        assertEquals(Blocks.AIR, block(10, 68, 10), "closed centre room is open above the beacon");
        // In the closed maze the roof is open right above the centre beacon, while the block
        // beside that opening is filled.
        assertNotEquals(Blocks.AIR, block(9, 68, 10));
    }

    @Test
    void listDeleteStartStopReset() {
        assertTrue(run("/maze list").contains("No mazes found."));
        build("a", 11, "");
        run("/maze start a");
        assertTrue(run("/maze list").contains("a - 11x11 - ✅ Active"));
        run("/maze stop a");
        assertTrue(run("/maze list").contains("Stopped"));
        run("/maze settime 5 sec a", "/maze start a", "tick 40", "/maze reset a");
        assertFalse(maze("a").running);
        // Reset stops the maze and restores the 5 seconds that were set, undoing the 40 ticks.
        assertEquals(5, maze("a").remainingSeconds);

        run("drop bread 3 65 3", "spawn COMMAND 3 65 4");
        // Zombies tagged MazeZombie_a count as the maze's own, so delete must remove them together
        // with the dropped bread and the blocks.
        game.level.getEntities(net.minecraft.world.entity.EntityTypes.ZOMBIE, z -> true).forEach(z -> z.addTag("MazeZombie_a"));
        assertTrue(run("/maze delete a").contains("deleted"));
        assertNull(maze("a"));
        assertEquals(Blocks.AIR, block(5, 64, 5));
        assertTrue(game.level.getEntitiesOfClass(ItemEntity.class, new net.minecraft.world.phys.AABB(-5, 0, -5, 20, 100, 20)).isEmpty());
        assertTrue(game.level.getEntities(net.minecraft.world.entity.EntityTypes.ZOMBIE, z -> true).isEmpty());
        assertTrue(run("/maze delete a").contains("not found"));
    }

    @Test
    void rebuildKeepsTheCornersAndOnlyTheGivenArgs() {
        build("a", 15, "H:6 T:true");
        run("/maze rebuild a C:LIME_CONCRETE");
        MazeData a = maze("a");
        assertEquals(new BlockPos(0, 64, 0), a.pos1);
        // Rebuild drops H:6 and T:true from the first build: the height falls back to 5, torches
        // are off, and only C is applied.
        assertEquals(5, a.height);
        assertFalse(a.hasTorches);
        assertEquals("LIME_CONCRETE", a.wallColor);
        assertTrue(run("/maze rebuild zz").contains("not found"));

        run("tp 0 70 0", "/maze pos1 b", "tp 14 70 14", "/maze pos2 b", "/maze create b");
        // Maze b sits at y 70 over a's corners; a at height 5 stayed clear of it, but H:8 reaches
        // it, so the rebuild is refused and a's data is left as it was.
        assertTrue(run("/maze rebuild a H:8").contains("Collision detected"));
        assertEquals("LIME_CONCRETE", maze("a").wallColor, "a refused rebuild keeps the maze");
    }

    @Test
    void refreshAppliesArgsToTheLiveRecordAndClearsPlayersInside() {
        build("a", 21, "T:true");
        run("/maze settime 30 sec a", "tick 40", "tp 3 65 3", "tick 1", "drop bread 3 65 3");
        assertTrue(run("/maze refresh a C:LIME_CONCRETE").contains("Refreshed"));
        MazeData a = maze("a");
        assertTrue(a.hasTorches);
        assertEquals("LIME_CONCRETE", a.wallColor);
        // Refresh keeps T:true from the build while applying C, and the countdown stays at the 30
        // seconds set because the maze was never started.
        assertEquals(30, a.remainingSeconds);
        assertEquals(a.entrancePos, game.player.blockPosition());
        // The player inside is moved to the entrance and left with an empty inventory.
        assertTrue(game.player.getInventory().getNonEquipmentItems().stream().allMatch(s -> s.isEmpty()));
    }

    @Test
    void settimeTakesMinutesAndSeconds() {
        build("a", 11, "");
        run("/maze settime 2 min a");
        // Minutes are read back from intervalSeconds and seconds from remainingSeconds: 2 min is
        // 120, 90 sec is 90 and 5 m is 300.
        assertEquals(120, maze("a").intervalSeconds);
        run("/maze settime 90 sec a");
        assertEquals(90, maze("a").remainingSeconds);
        run("/maze settime 5 m a");
        assertEquals(300, maze("a").intervalSeconds);
        assertTrue(run("/maze settime 5 hours a").contains("Unknown unit"));
        // Units other than minutes and seconds, and values below 1, are refused.
        assertTrue(run("/maze settime 0 sec a").contains("must not be less than 1"));
    }

    @Test
    void zombieAndChestCountsAreBounded() {
        build("a", 11, "");
        assertTrue(run("/maze zombie count 51 a").contains("must not be more than 50"));
        assertTrue(run("/maze chest count 21 a").contains("must not be more than 20"));
        // A refused count leaves zombieCount unset, and 50 and 20 themselves are accepted, so both
        // limits are inclusive.
        assertNull(maze("a").zombieCount);
        run("/maze zombie count 50 a", "/maze chest count 20 a");
        assertEquals(50, maze("a").zombieCount);
        assertEquals(20, maze("a").chestCount);
    }

    @Test
    void msWinsResetAndLootDrop() {
        build("a", 11, "");
        run("/maze ms true a");
        assertTrue(maze("a").mobSpawnBanned);
        run("/maze ms false a");
        assertFalse(maze("a").mobSpawnBanned);
        maze("a").addWin(game.player.getUUID());
        run("/maze wins reset a");
        assertEquals(0, maze("a").getWins(game.player.getUUID()));

        run("drop bread 3 65 3", "/maze lootdrop off", "/maze ld time 1 sec", "tick 30");
        // With drops off, thirty ticks leave the dropped bread in place; once drops are on with a
        // one-second interval, 21 ticks clear every item inside the maze.
        assertEquals(1, game.level.getEntitiesOfClass(ItemEntity.class, new net.minecraft.world.phys.AABB(0, 60, 0, 11, 70, 11)).size());
        run("/maze lootdrop on", "tick 21");
        assertEquals(0, game.level.getEntitiesOfClass(ItemEntity.class, new net.minecraft.world.phys.AABB(0, 60, 0, 11, 70, 11)).size());
        // Unlike settime, the loot drop timer does not take m as a unit.
        assertTrue(run("/maze ld time 1 m").contains("Use minute/second"));
    }

    @Test
    void argsAreCompleted() {
        String keys = run("suggest /maze create a H:5 W");
        assertTrue(keys.contains("/maze create a H:5 W:") && keys.contains("/maze create a H:5 WW:"));
        // Only keys starting with the typed prefix are offered: W gives W: and WW: but not THEME:.
        assertFalse(keys.contains("THEME:"));
        assertTrue(run("suggest /maze create a C:").contains("/maze create a C:RED_CONCRETE"));
        // After C:R only colours starting with R are offered, so no BLUE entry appears.
        assertFalse(run("suggest /maze create a H:5 C:R").contains("BLUE"));
        assertTrue(run("suggest /maze create a THEME:").contains("forest"));
        assertTrue(run("suggest /maze rebuild a M").contains("/maze rebuild a MAP:"));
        assertTrue(run("suggest /maze refresh a MAP:").contains("/maze refresh a MAP:false"));
        assertTrue(run("suggest /maze cr").contains("/maze create"));
        run("deop");
        // Once deopped, the player no longer sees /maze at all.
        assertTrue(run("/maze list").contains("Unknown or incomplete command"));
    }
}
