/*
 * Spawns, maintains and removes the "Minotaur" zombies that belong to each maze. respawnWave
 * places adult, named zombies with golden axes at random, spaced floor cells, and tags each one
 * with the maze name and its wall-clock spawn time. Once every 20 game ticks, tick finds each
 * running maze's zombies by that tag. It re-applies their name and gear, discards those past the
 * maze's lifetime or inside the hearts room, and thins out targeting so that only one zombie
 * chases each player. killAll discards every zombie that carries a maze's tag, so the tag format
 * must match across all three methods.
 */
package com.lorvino.maze.world;

import com.lorvino.maze.logic.MazeData;
import com.lorvino.maze.logic.MazeSavedData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

public class ZombieManager {
    private static final ZombieManager INSTANCE = new ZombieManager();
    public static ZombieManager get() { return INSTANCE; }

    private final Random rand = new Random();
    /**
     * Maps a player's UUID to the UUID of the zombie left targeting them. It is written only when
     * more than one maze zombie was chasing that player.
     */
    private final Map<UUID, UUID> playerAttacker = new HashMap<>();

    public void init(MinecraftServer server) {
        // No-op
    }

    public void tick(ServerLevel level, MazeSavedData savedData) {
        // Runs once every 20 game ticks, which is once per second at the normal tick rate.
        if (level.getGameTime() % 20 != 0) return;
        
        for (MazeData maze : savedData.getAllMazes().values()) {
            if (!maze.running) continue;

            List<Zombie> toKill = new ArrayList<>();
            List<Zombie> mazeZombies = new ArrayList<>();
            
            // Find zombies with our tag
            level.getEntities(EntityTypes.ZOMBIE, e -> e.entityTags().contains("MazeZombie_" + maze.name))
                  .forEach(z -> {
                      // Enforce name
                      if (z.getCustomName() == null || !"Minotaur".equals(z.getCustomName().getString())) {
                          // Baby state, visible name and the golden axe are restored together
                          // whenever the name is missing or differs.
                          z.setBaby(false);
                          z.setCustomName(Component.literal("Minotaur"));
                          z.setCustomNameVisible(true);
                          z.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.GOLDEN_AXE));
                      }
                      
                      // Check TTL
                      long spawnTime = 0;
                  // Spawn time comes from the first tag starting with "MazeSpawn_". An unparsable
                  // suffix leaves spawnTime at 0.
                  for (String tag : z.entityTags()) {
                      if (tag.startsWith("MazeSpawn_")) {
                          try {
                              spawnTime = Long.parseLong(tag.substring("MazeSpawn_".length()));
                          } catch (Exception e) {}
                          break;
                      }
                  }
                  
                  // When spawnTime is 0, both the lifetime check and the hearts-room check are
                  // skipped, so the zombie is kept.
                  if (spawnTime > 0) {
                      // Age uses wall-clock time, not game ticks. Example: spawned at 1,000,000 ms
                      // and checked at 1,061,500 ms gives 61 s, which exceeds a 60 s lifetime and
                      // queues a discard.
                      long ageSeconds = (System.currentTimeMillis() - spawnTime) / 1000;
                      if (ageSeconds > maze.zombieTtlSeconds) {
                          toKill.add(z);
                          return; // Skip to next zombie
                      }
                      
                      // Check Hearts Room Proximity (Instant Death)
                      if (maze.isLifeRoom && maze.center != null && maze.hasRoom && maze.pos1 != null && maze.pos2 != null) {
                           // The room radius comes from the two selection corners. Example: x from
                           // 0 to 30 gives w=31, and a depth of 25 gives min(29,23)/6=3, so r=3
                           // and zombies closer than 4 blocks to the centre are discarded.
                           int w = Math.abs(maze.pos1.getX() - maze.pos2.getX()) + 1;
                           int d = Math.abs(maze.pos1.getZ() - maze.pos2.getZ()) + 1;
                           int r = Math.max(2, Math.min(w - 2, d - 2) / 6);
                           if (z.blockPosition().closerThan(maze.center, r + 1)) {
                               toKill.add(z);
                               return;
                           }
                      }
                  }
                      
                      // Only zombies that survive this pass take part in the targeting check
                      // below.
                      mazeZombies.add(z);
                  });
            
            // Cleanup expired zombies and zombies inside the hearts room
            for (Zombie z : toKill) z.discard();

            // Exclusion logic
            // Only 1 zombie targets a player
            for (Player player : level.players()) {
                // All players in the level are checked, compared by reference against each
                // zombie's current target.
                List<Zombie> zombiesTargetingPlayer = new ArrayList<>();
                for (Zombie zombie : mazeZombies) {
                    if (zombie.getTarget() == player) {
                        zombiesTargetingPlayer.add(zombie);
                    }
                }
                
                // The "first" chaser depends on the order in which getEntities returned the
                // zombies.
                if (zombiesTargetingPlayer.size() > 1) {
                    // Keep the first one
                    Zombie designated = zombiesTargetingPlayer.get(0);
                    playerAttacker.put(player.getUUID(), designated.getUUID());
                    
                    // Remove target from others
                    for (int i = 1; i < zombiesTargetingPlayer.size(); i++) {
                        Zombie extra = zombiesTargetingPlayer.get(i);
                        // The target is cleared and the path stopped for each extra chaser.
                        // Because this runs every second, any retargeting is thinned again on the
                        // next pass.
                        extra.setTarget(null);
                        extra.getNavigation().stop();
                    }
                }
            }
        }
    }

    public void respawnWave(ServerLevel level, BoundingBox box, MazeData maze, String mazeName) {
        if (box == null || maze == null) return;
        
        int limit = maze.getEffectiveZombieCount();
        int count = 0;
        int attempts = 0;
        
        // Spacing Logic
        int width = box.maxX() - box.minX() + 1;
        int depth = box.maxZ() - box.minZ() + 1;
        int size = width * depth;
        // Spacing scales with floor area and is clamped to 5..10. Example: a 21×21 box gives
        // 441/15=29, which clamps to 10; an 8×8 box gives 64/15=4, which rises to 5.
        int minDistance = Math.max(5, Math.min(size / 15, 10)); // Dynamic spacing
        
        List<BlockPos> spawnedPositions = new ArrayList<>();
        int yMin = box.minY();
        int yMax = yMin + maze.height - 1;
        
        // Loop to find valid spots
        while(count < limit && attempts < limit * 20) {
            attempts++;
            
            // x falls in minX+2..maxX-2. Example: for minX 0 and maxX 20, nextInt(17) gives 2..18.
            // Math.max keeps the bound positive for tiny boxes.
            int x = box.minX() + 2 + rand.nextInt(Math.max(1, box.maxX() - box.minX() - 3));
            int z = box.minZ() + 2 + rand.nextInt(Math.max(1, box.maxZ() - box.minZ() - 3));
            
            // Strict floor spawn (yMin + 1)
            int y = yMin + 1;
            
            BlockPos pos = new BlockPos(x, y, z);
            
            // 1. Check Spacing
            boolean tooClose = false;
            for (BlockPos p : spawnedPositions) {
                if (p.closerThan(pos, minDistance)) {
                    tooClose = true;
                    break;
                }
            }
            if (tooClose) continue;

            // 1.5 Check Hearts Room Exclusion
            if (maze.isLifeRoom && maze.center != null && maze.hasRoom) {
                 // Simple radius check
                 int insideW = width - 2;
                 int insideD = depth - 2;
                 int r = Math.max(2, Math.min(insideW, insideD) / 6);
                 // Spawns stay one block further from the centre than the r+1 kill zone in tick,
                 // so fresh zombies are not discarded at once.
                 if (pos.closerThan(maze.center, r + 2)) continue;
            }

            // 2. Check the spot is air
            if (level.getBlockState(pos).is(Blocks.AIR)) {
                // A null result skips the spot, but the attempt still counts toward the cap.
                Zombie zombie = EntityTypes.ZOMBIE.create(level, EntitySpawnReason.COMMAND);
                if (zombie != null) {
                    // Adding 0.5 centres the zombie on the block, and it gets a random facing.
                    zombie.snapTo(x + 0.5, y, z + 0.5, rand.nextFloat() * 360.0f, 0.0f);
                    
                    // Tags
                    zombie.addTag("MazeZombie_" + mazeName);
                    zombie.setBaby(false); // Force Adult
                    
                    // Naming
                    zombie.setCustomName(Component.literal("Minotaur"));
                    zombie.setCustomNameVisible(true);
                    
                    // Equipment
                    zombie.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.GOLDEN_AXE));
                    
                    // This millisecond timestamp is what tick parses for the lifetime check.
                    zombie.addTag("MazeSpawn_" + System.currentTimeMillis());
                    
                    // Difficulty Scaling
                    double speed = 0.23;
                    // Difficulty 1 gives speed 0.30, 2 gives 0.40, and any other value keeps 0.23.
                    if (maze.difficulty == 1) speed = 0.30;
                    if (maze.difficulty == 2) speed = 0.40;
                    
                    zombie.getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(speed);
                    zombie.getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(100.0);
                    
                    // Helmet
                    zombie.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.LEATHER_HELMET));
                    
                    level.addFreshEntity(zombie);
                    // Only successful spawns reserve spacing for later attempts.
                    spawnedPositions.add(pos);
                    count++;
                }
            }
        }
    }

    public void killAll(ServerLevel level, String mazeName) {
        List<Zombie> toKill = new ArrayList<>();
        // Matches are collected into a list first, so discarding happens only after the search has
        // finished.
        level.getEntities(EntityTypes.ZOMBIE, e -> e.entityTags().contains("MazeZombie_" + mazeName)).forEach(toKill::add);
        for (Zombie z : toKill) {
            z.discard();
        }
    }
}
