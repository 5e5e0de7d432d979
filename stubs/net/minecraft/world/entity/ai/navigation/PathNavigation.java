// Stand-in for the game: where a mob is walking to (no pathfinding: only the goal).
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;

public class PathNavigation {
    public BlockPos goal;

    public void stop() { goal = null; }
}
