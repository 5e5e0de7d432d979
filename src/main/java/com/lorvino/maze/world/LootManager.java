/*
 * Scatters loot chests over the floor layer of a maze's bounding box. A single shared instance
 * scans floor cells row by row. A cell gets a chest only if it is air, has solid blocks on at
 * least three sides, lies at least five blocks from every chest placed earlier in the same pass,
 * and wins a percentage roll. Scanning stops once the maze's chest count is reached. Positions
 * placed in a pass are kept in a list that the spacing check reads and that each new pass resets.
 */
package com.lorvino.maze.world;

import com.lorvino.maze.logic.MazeData;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

public class LootManager {
    private static final LootManager INSTANCE = new LootManager();
    public static LootManager get() { return INSTANCE; }

    private final Random rand = new Random();
    private final List<BlockPos> placedChests = new ArrayList<>();

    public void init(MinecraftServer server) {
        // No specific init needed
    }

    public void clearAndPlaceLoot(ServerLevel level, BoundingBox box, MazeData maze) {
        if (box == null || maze == null) return;
        
        // The list is reset so that spacing is measured only against chests placed in this pass.
        placedChests.clear();
        int targetChestCount = maze.getEffectiveChestCount();
        int chestsPlaced = 0;
        
        // Iterate inside floor (y = minY + 1)
        int y = box.minY() + 1;
        // The outer ring of the box is skipped. For a box spanning 0..10, x and z each run 1..9.
        // Cells are visited x-major, so when the target count is hit early the chests cluster
        // toward low x.
        for (int x = box.minX() + 1; x < box.maxX() && chestsPlaced < targetChestCount; x++) {
            for (int z = box.minZ() + 1; z < box.maxZ() && chestsPlaced < targetChestCount; z++) {
                BlockPos pos = new BlockPos(x, y, z);
                if (level.getBlockState(pos).is(Blocks.AIR)) {
                    // Check wall support
                    if (isDeadEnd(level, pos)) {
                        // Check distance to other chests (Min distance 5)
                        if (isFarEnoughFromOtherChests(pos, 5)) {
                            // Rarity Logic
                            if (rand.nextInt(100) < maze.lootChancePercent) {
                                placeChest(level, pos);
                                placedChests.add(pos);
                                chestsPlaced++;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * closerThan compares squared distance strictly, so a chest exactly five blocks away is
     * allowed: (0,1,0) and (5,1,0) give 25, which is not below 25.
     */
    private boolean isFarEnoughFromOtherChests(BlockPos pos, int minDistance) {
        for (BlockPos chest : placedChests) {
            if (chest.closerThan(pos, minDistance)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only the four horizontal neighbours at the same height count. Three walls mark a corridor
     * end, and four (a sealed cell) also qualify.
     */
    private boolean isDeadEnd(ServerLevel level, BlockPos pos) {
        int walls = 0;
        if (!level.getBlockState(pos.east()).isAir()) walls++;
        if (!level.getBlockState(pos.west()).isAir()) walls++;
        if (!level.getBlockState(pos.south()).isAir()) walls++;
        if (!level.getBlockState(pos.north()).isAir()) walls++;
        return walls >= 3;
    }

    private void placeChest(ServerLevel level, BlockPos pos) {
        // Flag 3 both triggers neighbour updates and sends the change to clients.
        level.setBlock(pos, Blocks.CHEST.defaultBlockState(), 3);
        BlockEntity be = level.getBlockEntity(pos);
        // Items are added only when the placed block actually has a chest block entity.
        if (be instanceof ChestBlockEntity chest) {
            // Basic loot table
            chest.setItem(0, new ItemStack(Items.BOW));
            chest.setItem(1, new ItemStack(Items.ARROW, 1));
            // nextInt(3) yields 0..2, so the chest gets 1 to 3 cooked beef.
            chest.setItem(2, new ItemStack(Items.COOKED_BEEF, 1 + rand.nextInt(3)));
            
            // Add some variance
            if (rand.nextInt(100) < 20) {
                ItemStack potion = new ItemStack(Items.POTION);
                potion.set(DataComponents.POTION_CONTENTS, new PotionContents(Potions.SWIFTNESS));
                chest.setItem(3, potion);
            }
            if (rand.nextInt(100) < 15) {
                chest.setItem(4, new ItemStack(Items.GOLDEN_APPLE, 1));
            }
        }
    }
}
