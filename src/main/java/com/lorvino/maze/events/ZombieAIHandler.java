package com.lorvino.maze.events;

import com.lorvino.maze.logic.MazeData;
import com.lorvino.maze.logic.MazeManager;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class ZombieAIHandler {

    /**
     * Stops a maze zombie from targeting a player who stands inside that maze's central life room.
     */
    @SubscribeEvent
    public static boolean onZombieTargetChange(LivingChangeTargetEvent event) {
        // Only care about Zombies
        if (!(event.getEntity() instanceof Zombie zombie)) return false;
        
        // Only care if the new target is a Player
        LivingEntity target = event.getNewTarget();
        if (!(target instanceof Player player)) return false;
        
        // Check if this zombie belongs to a maze
        String mazeName = null;
        for (String tag : zombie.entityTags()) {
            // Maze zombies carry a tag "MazeZombie_<maze name>". The suffix is the key used to
            // look up the MazeData.
            if (tag.startsWith("MazeZombie_")) {
                mazeName = tag.substring("MazeZombie_".length());
                break;
            }
        }
        
        if (mazeName == null) return false;
        
        MazeData maze = MazeManager.get().getSavedData().getMaze(mazeName);
        if (maze == null) return false;
        
        // Enforce Life Room rules
        if (maze.isLifeRoom && maze.center != null && maze.hasRoom && maze.pos1 != null && maze.pos2 != null) {
            int w = Math.abs(maze.pos1.getX() - maze.pos2.getX()) + 1;
            int d = Math.abs(maze.pos1.getZ() - maze.pos2.getZ()) + 1;
            int mazeW = w - 2;
            int mazeD = d - 2;
            // For corners 31 by 25 apart, the inner area is 29 by 23, so 23/6 gives r = 3. The
            // radius is never below 2.
            int r = Math.max(2, Math.min(mazeW, mazeD) / 6);
            
            BlockPos playerPos = player.blockPosition();
            // Check if player is within the room radius of the center
            if (playerPos.closerThan(maze.center, r + 1)) {
                // Cancel the target acquisition
                zombie.setTarget(null);
                // Clearing the target alone would leave any path the zombie already has, so the
                // navigation is stopped as well.
                zombie.getNavigation().stop(); // Force stop moving to target
                return true;
            }
        }
        return false;
    }
}
