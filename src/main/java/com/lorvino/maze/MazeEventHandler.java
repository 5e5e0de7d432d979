/*
 * Records which maze a player died in, and kills a tagged maze zombie outright when an arrow hits
 * it. On a player death, the death position is looked up through MazeManager and the maze name is
 * stored in a static map keyed by player UUID. MazeMod's respawn handler later reads that entry
 * through getPlayerLastMaze. Entries are only ever overwritten here, never removed.
 */
package com.lorvino.maze;

import com.lorvino.maze.logic.MazeManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = MazeMod.MODID)
public class MazeEventHandler {
    /**
     * Shared across all players and events; it holds the name of the last maze each player died
     * inside.
     */
    private static final Map<UUID, String> lastPlayerMaze = new HashMap<>();

    public static void setPlayerLastMaze(UUID playerId, String mazeName) {
        lastPlayerMaze.put(playerId, mazeName);
    }

    public static String getPlayerLastMaze(UUID playerId) {
        return lastPlayerMaze.get(playerId);
    }

    @SubscribeEvent
    public static boolean onPlayerDeath(LivingDeathEvent event) {
        if (event.getEntity() instanceof ServerPlayer) {
            ServerPlayer player = (ServerPlayer) event.getEntity();
            String mazeName = MazeManager.get().findMazeAtPosition(player.blockPosition());
            // A death outside every maze leaves the old entry in place, so the next respawn still
            // returns the player to the maze of an earlier death.
            if (mazeName != null) {
                setPlayerLastMaze(player.getUUID(), mazeName);
            }
        }
        return false;
    }

    @SubscribeEvent
    public static void onArrowHit(ProjectileImpactEvent event) {
        if (event.getProjectile() instanceof Arrow) {
            Arrow arrow = (Arrow) event.getProjectile();
            if (event.getRayTraceResult() instanceof EntityHitResult) {
                EntityHitResult hit = (EntityHitResult) event.getRayTraceResult();
                if (hit.getEntity() instanceof Zombie) {
                    Zombie zombie = (Zombie) hit.getEntity();
                    // Check if it's a maze zombie
                    boolean isMaze = false;
                    // Any tag starting with the prefix marks a maze zombie, whatever follows the
                    // underscore.
                    for (String tag : zombie.entityTags()) {
                        if (tag.startsWith("MazeZombie_")) {
                            isMaze = true;
                            break;
                        }
                    }
                    
                    if (isMaze) {
                        // Health is zeroed and death is forced with an arrow damage source owned
                        // by the shooter, so one hit is lethal regardless of arrow damage. The
                        // impact event is not cancelled, so normal arrow handling still runs.
                        zombie.setHealth(0.0f);
                        zombie.die(zombie.damageSources().arrow(arrow, arrow.getOwner()));
                    }
                }
            }
        }
    }
}
