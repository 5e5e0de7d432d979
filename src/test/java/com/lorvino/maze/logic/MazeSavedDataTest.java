/*
 * Checks that maze saved data survives both a save and load through a tag and an encode and decode
 * through TYPE's codec, and that a maze tag holding only a name loads with default settings.
 */
package com.lorvino.maze.logic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import org.junit.jupiter.api.Test;

class MazeSavedDataTest {
    @Test
    void savedDataRoundTripsThroughATag() {
        MazeSavedData data = new MazeSavedData();
        MazeData maze = data.createMaze("a");
        maze.pos1 = new BlockPos(-5, 64, 3);
        maze.pos2 = new BlockPos(20, 64, -20);
        maze.themeName = "forest";
        maze.erosion = 0.05f;
        maze.intervalSeconds = 120;
        maze.chestCount = 4;
        UUID player = UUID.randomUUID();
        maze.addWin(player);
        maze.addWin(player);
        data.pendingPos1.put("b", new BlockPos(1, 2, 3));

        CompoundTag tag = data.save(new CompoundTag());
        // A key that is not a UUID is slipped into the first maze's wins; loading must skip it, as
        // the real player's count still reads 2.
        tag.getListOrEmpty("mazes").getCompoundOrEmpty(0).getCompoundOrEmpty("playerWins").putInt("not-a-uuid", 7);
        // The codec round trip is checked only for the pending position and the maze count.
        MazeSavedData loaded = MazeSavedData.TYPE.codec().decode(MazeSavedData.TYPE.codec().encode(data));
        MazeData back = MazeSavedData.load(tag).getMaze("a");

        assertEquals(new BlockPos(-5, 64, 3), back.pos1);
        assertEquals(new BlockPos(20, 64, -20), back.pos2);
        // Fields never set, such as the centre and zombie count, come back null.
        assertNull(back.center);
        assertEquals("forest", back.themeName);
        assertEquals(0.05f, back.erosion);
        assertEquals(120, back.intervalSeconds);
        assertNull(back.zombieCount);
        assertEquals(4, back.chestCount);
        assertEquals(2, back.getWins(player));
        assertEquals(new BlockPos(1, 2, 3), loaded.pendingPos1.get("b"));
        assertEquals(1, loaded.getAllMazes().size());

        CompoundTag older = new CompoundTag();
        older.putString("name", "old");
        MazeData old = MazeData.load(older);
        // A tag with only a name gets defaults: 600 for interval and countdown, 120 for
        // zombieTtlSeconds and 20 for loot chance.
        assertEquals(600, old.intervalSeconds);
        assertEquals(600, old.remainingSeconds);
        assertEquals(120, old.zombieTtlSeconds);
        assertEquals(20, old.lootChancePercent);
    }
}
