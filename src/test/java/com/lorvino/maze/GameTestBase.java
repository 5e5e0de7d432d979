package com.lorvino.maze;

import java.nio.file.Path;

import com.lorvino.maze.logic.MazeData;
import com.lorvino.maze.logic.MazeManager;
import host.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Starts the stand-in game with the mod loaded, as the console does, and feeds it console lines. */
public abstract class GameTestBase {
    @TempDir
    protected Path runDir;
    protected Game game;

    @BeforeEach
    void startGame() {
        game = Game.start(runDir);
        // The player's id is the same at every start, and the mod's manager keeps the maze he stood in through
        // games in one JVM: a tick with no maze yet clears it.
        run("tick 1", "/maze lootdrop on", "/maze ld time 60 sec");
    }

    /** Runs the lines and returns everything they printed. */
    protected String run(String... lines) {
        StringBuilder out = new StringBuilder();
        for (String line : lines) out.append(game.run(line));
        return out.toString();
    }

    /** Marks corners (x0,64,0) and (x0+size-1,64,size-1) for the name and builds it with the args. */
    protected MazeData build(String name, int x0, int size, String args) {
        run("tp " + x0 + " 64 0", "/maze pos1 " + name, "tp " + (x0 + size - 1) + " 64 " + (size - 1), "/maze pos2 " + name,
                "/maze create " + name + " " + args, "tp 1000 64 1000");
        return maze(name);
    }

    protected MazeData build(String name, int size, String args) { return build(name, 0, size, args); }

    protected MazeData maze(String name) { return MazeManager.get().getMaze(name); }

    protected Block block(int x, int y, int z) { return game.level.getBlockState(new BlockPos(x, y, z)).getBlock(); }
}
