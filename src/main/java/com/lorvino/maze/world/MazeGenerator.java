/*
 * Builds a maze in a server level inside a bounding box, driven by the settings in a MazeData
 * object. generate first paints a floor, border walls and a solid interior. It then carves
 * passages with a randomized depth-first search over a grid of path cells separated by walls.
 * After that it adds a center room or column, extra rooms, erosion holes, loot chests, torches,
 * exits with an entrance sign, a beacon and the top layer. Later steps read blocks that earlier
 * steps placed, so the order matters, and the method writes entrancePos and center back into the
 * MazeData.
 */
package com.lorvino.maze.world;

import com.lorvino.maze.config.MazeThemeManager;
import com.lorvino.maze.logic.MazeData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.WallSignBlock;
import net.minecraft.world.level.block.WallTorchBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SignTextSlot;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

/**
 * Holds only static helpers and keeps no state between calls; each generate call creates its own
 * Random, so layouts differ from run to run.
 */
public class MazeGenerator {
    /**
     * Runs a full build with preserveCenter false, so nothing in the center is kept.
     */
    public static void generate(ServerLevel level, BoundingBox box, MazeData data) {
        generate(level, box, data, false);
    }

    /**
     * With preserveCenter true, and only when the data also marks a life room that has a room,
     * every write inside the square of half-size centerRoomSize / 2 around the box center is
     * skipped. When preserveCenter and the life-room flag are both set, the life-room decoration
     * and the beacon are not rebuilt. The box supplies x, z and the floor y; its maxY is not read,
     * and the height comes from data.height instead.
     */
    public static void generate(ServerLevel level, BoundingBox box, MazeData data, boolean preserveCenter) {
        int xMin = box.minX();
        int xMax = box.maxX();
        int yMin = box.minY();
        int zMin = box.minZ();
        int zMax = box.maxZ();
        
        // Height is clamped to at least 3 layers: the floor at yMin and walls from yMin + 1 to
        // yMax. A height of 5 at yMin 64 gives yMax 68.
        int h = Math.max(3, data.height);
        int yMax = yMin + h - 1;
        
        // Width and depth count blocks inclusively, so a box from x 0 to x 20 is 21 wide.
        int width = xMax - xMin + 1;
        int depth = zMax - zMin + 1;

        // 0. 确定通道和墙的宽度 (至少为1)
        int pathW = Math.max(1, data.pathWidth);
        // Both widths are forced to at least 1, so the grid stride is never below 2 and the
        // cell-count division never divides by zero.
        int wallW = Math.max(1, data.wallWidth);
        
        Random rand = new Random();

        // 实心地板和外墙在迷宫挖掘之前生成
        
        // 1. Generate Floor
        // 保护模式下跳过中心空心房的区域
        int insideW = width - 2;
        // Interior size excludes the one-block border on each side, so a 21-wide box has 19
        // interior columns.
        int insideD = depth - 2;
        // Centers are kept as doubles so even-width boxes get a half-block center: x 0 to 20 gives
        // 10.0, and x 0 to 21 gives 10.5.
        double centerX = (xMin + xMax) / 2.0;
        double centerZ = (zMin + zMax) / 2.0;
        // Half-size of the protected square. With centerRoomSize 7 it is 3, and for center 10.0
        // the test |x - 10.0| <= 3 keeps x 7 to 13; with center 10.5 it keeps x 8 to 13.
        int roomR = data.centerRoomSize / 2;
        
        for (int x = xMin; x <= xMax; x++) {
            for (int z = zMin; z <= zMax; z++) {
                // This same square test is repeated for the floor, walls, fill, carving, erosion,
                // chests, torches and the top layer. All copies must stay alike or the regenerated
                // maze will cut into the preserved room.
                if (preserveCenter && data.isLifeRoom && data.hasRoom) {
                    if (Math.abs(x - centerX) <= roomR && Math.abs(z - centerZ) <= roomR) {
                        continue; // 保护中心房间区域的地板
                    }
                }
                BlockPos floorPos = new BlockPos(x, yMin, z);
                BlockState floorState = getBlockState(data, true, rand, false);
                // Flag 3 on setBlock both notifies neighbors and sends the change to clients, as
                // on every write in this class.
                level.setBlock(floorPos, floorState, 3);
            }
        }
        
        // 2. Generate Outer Walls (Solid)
        for (int x = xMin; x <= xMax; x++) {
            for (int z = zMin; z <= zMax; z++) {
                if (preserveCenter && data.isLifeRoom && data.hasRoom) {
                    if (Math.abs(x - centerX) <= roomR && Math.abs(z - centerZ) <= roomR) {
                        continue; // 保护中心房间区域的外墙
                    }
                }

                {
                    // Only the four edge lines get solid columns here, from just above the floor
                    // to yMax. The top layer is requested as the top section so a theme can give
                    // it its own block.
                    boolean isBorder = (x == xMin || x == xMax || z == zMin || z == zMax);
                    if (isBorder) {
                        for (int y = yMin + 1; y <= yMax; y++) {
                            // y == yMax 是顶部
                            boolean isTop = (y == yMax);
                            BlockState borderState = getBlockState(data, false, rand, isTop);
                            level.setBlock(new BlockPos(x, y, z), borderState, 3);
                        }
                    }
                }
            }
        }
        
        // 3. Initialize Inner Area (Solid) & Maze Grid
        
        // 在开始挖掘迷宫之前，先用实体填充内部区域 (空间足够时)
        if (insideW >= pathW && insideD >= pathW) {
            // Filling the interior solid first means the search below only has to carve air, and
            // anything it leaves uncarved stays wall. When the interior is narrower than one path,
            // this fill is skipped and the interior keeps whatever blocks were already there.
            for (int x = xMin + 1; x < xMax; x++) {
                for (int z = zMin + 1; z < zMax; z++) {
                    if (preserveCenter && data.hasRoom && data.isLifeRoom) {
                        if (Math.abs(x - centerX) <= roomR && Math.abs(z - centerZ) <= roomR) continue;
                    }
                    for (int y = yMin + 1; y <= yMax; y++) {
                        // Interior columns also reach yMax, so in a closed maze the roof layer is
                        // laid here too.
                        boolean isTopVal = (y == yMax);
                        BlockState initState = getBlockState(data, false, rand, isTopVal);
                        level.setBlock(new BlockPos(x, y, z), initState, 3);
                    }
                }
            }
        }
        // Maze 的 Grid 大小
        // 每个格子占据 pathWidth 的通道和 wallWidth 的墙
        // stride = pathW + wallW
        int stride = pathW + wallW;
        // A row of n cells needs n * pathW + (n - 1) * wallW blocks, which fits when n * stride <=
        // inside + wallW. With 18 interior columns, pathW 3 and wallW 1, stride is 4 and cols is
        // 19 / 4 = 4. The cells start at offsets 0, 4, 8 and 12, and offsets 15 to 17 stay solid.
        int cols = (insideW + wallW) / stride;
        int rows = (insideD + wallW) / stride;
        
        // Clamping to one cell keeps visited[0][0] valid for very small boxes, where the division
        // can give 0.
        if (cols < 1) cols = 1;
        if (rows < 1) rows = 1;
        boolean[][] visited = new boolean[cols][rows];
        
        // 4. DFS Maze Generation
        class Point {
            /**
             * A grid cell addressed by column c (x direction) and row r (z direction), not by
             * block coordinates.
             */
            int c, r;
            Point(int c, int r) { this.c = c; this.r = r; }
        }
        // An explicit stack replaces recursion, so large mazes cannot overflow the thread stack.
        List<Point> stack = new ArrayList<>();
        Point start = new Point(0, 0);
        stack.add(start);
        // Cells are marked visited when pushed rather than when popped, so no cell is pushed
        // twice.
        visited[0][0] = true;
        
        // 挖掘起点 (从内部开始，避免挖穿外墙)
        int carveMaxY = data.isClosed ? yMax - 1 : yMax;

        // 0,0 -> xMin+1, zMin+1
        carveRectProtected(level, xMin + 1, zMin + 1, yMin + 1, carveMaxY, pathW, pathW, preserveCenter, data.isLifeRoom, data.hasRoom, centerX, centerZ, roomR);

        // carveMaxY keeps the top layer solid in a closed maze and includes it otherwise. The
        // start cell at grid (0, 0) was carved just before this loop because the loop only carves
        // cells it moves into.
        while (!stack.isEmpty()) {
            // Peeks at the top cell without removing it. The cell stays on the stack until all its
            // grid neighbors are visited, so each cell is reached once and joined to the cell it
            // came from, and the passages form a tree before later steps add holes.
            Point current = stack.get(stack.size() - 1);
            List<Point> neighbors = new ArrayList<>();
            
            // The deltas cover up, down, left and right in grid terms. Their order adds no bias
            // because the neighbor is then picked at random.
            int[][] deltas = {{0,-1}, {0,1}, {-1,0}, {1,0}};
            for (int[] d : deltas) {
                int nc = current.c + d[0];
                int nr = current.r + d[1];
                if (nc >= 0 && nc < cols && nr >= 0 && nr < rows && !visited[nc][nr]) {
                    neighbors.add(new Point(nc, nr));
                }
            }
            
            if (!neighbors.isEmpty()) {
                // Takes a uniformly random unvisited neighbor; marking and pushing it now makes it
                // the next cell examined.
                Point next = neighbors.get(rand.nextInt(neighbors.size()));
                visited[next.c][next.r] = true;
                stack.add(next);
                
                // Carve
                // Current Pos Corner: xMin + 1 + current.c * stride
                int cx = xMin + 1 + current.c * stride;
                int cz = zMin + 1 + current.r * stride;
                
                // Next Pos Corner
                int nx = xMin + 1 + next.c * stride;
                int nz = zMin + 1 + next.r * stride;
                
                // Destination
                carveRectProtected(level, nx, nz, yMin + 1, carveMaxY, pathW, pathW, preserveCenter, data.isLifeRoom, data.hasRoom, centerX, centerZ, roomR);
                
                // Connector
                if (next.c > current.c) { // Right
                    // The gap between two cells lies just past the west cell's path and is wallW
                    // wide. Moving right from cell 2 with pathW 3 and wallW 1: the path ends at
                    // xMin + 11, the gap is xMin + 12, and cell 3 starts at xMin + 13.
                    carveRectProtected(level, cx + pathW, cz, yMin + 1, carveMaxY, wallW, pathW, preserveCenter, data.isLifeRoom, data.hasRoom, centerX, centerZ, roomR);
                } else if (next.c < current.c) { // Left
                    // Moving left, the next cell is the west one, so the gap is measured from its
                    // corner and covers the same blocks as a right move between the same pair.
                    carveRectProtected(level, nx + pathW, nz, yMin + 1, carveMaxY, wallW, pathW, preserveCenter, data.isLifeRoom, data.hasRoom, centerX, centerZ, roomR);
                } else if (next.r > current.r) { // Down
                    // Moves along z carve a gap pathW wide in x and wallW deep in z, mirroring the
                    // x case.
                    carveRectProtected(level, cx, cz + pathW, yMin + 1, carveMaxY, pathW, wallW, preserveCenter, data.isLifeRoom, data.hasRoom, centerX, centerZ, roomR);
                } else if (next.r < current.r) { // Up
                    carveRectProtected(level, nx, nz + pathW, yMin + 1, carveMaxY, pathW, wallW, preserveCenter, data.isLifeRoom, data.hasRoom, centerX, centerZ, roomR);
                }
            } else {
                // At a dead end, popping returns to the previous cell, which is then checked again
                // for unvisited neighbors.
                stack.remove(stack.size() - 1);
            }
        }
        
        // 5. Center Room or Tower
        // The (int) cast truncates toward zero, so the beacon column is not always the same column
        // the centerX tests use.
        BlockPos centerPos = new BlockPos((int)centerX, yMin, (int)centerZ);
        
        // The room square starts at center minus size / 2 and is size wide. Size 7 gives offsets
        // -3 to +3; size 6 gives -3 to +2.
        if (data.hasRoom) {
            int r = data.centerRoomSize / 2;
            // In preserve mode for a life room nothing is carved here, so the existing room
            // interior is kept.
            if (preserveCenter && data.isLifeRoom) {
                // Preserve center for life room
            } else {
                // This carve skips the protected-square filter; it only runs when the center is
                // not being preserved.
                int roomCarveMaxY = data.isClosed ? yMax - 1 : yMax;
                carveRect(level, centerPos.getX() - r, centerPos.getZ() - r, yMin + 1, roomCarveMaxY, data.centerRoomSize, data.centerRoomSize);
            }
            
            // 生命之房特色：中心草地、树木、信标
            if (data.isLifeRoom) {
                // 重新生成时 (preserveCenter) 不重建中心结构
                if (preserveCenter) {
                    // Keep existing center structures (Beacon, etc.)
                } else {
                    // 地面变为草地
                    for (int x = centerPos.getX() - r; x <= centerPos.getX() + r; x++) {
                        // Grass replaces the floor at yMin over x and z from center - r to center
                        // + r inclusive, which is 2r + 1 blocks per side.
                        for (int z = centerPos.getZ() - r; z <= centerPos.getZ() + r; z++) {
                            level.setBlock(new BlockPos(x, yMin, z), Blocks.GRASS_BLOCK.defaultBlockState(), 3);
                            
                            // 随机放置树、花或草丛
                            if (Math.abs(x - centerPos.getX()) > 1 || Math.abs(z - centerPos.getZ()) > 1) {
                                if (rand.nextInt(10) == 0) {
                                    if (rand.nextInt(5) == 0 && Math.abs(x - centerPos.getX()) > 2) {
                                        // 树
                                        level.setBlock(new BlockPos(x, yMin + 1, z), Blocks.OAK_LOG.defaultBlockState(), 3);
                                        level.setBlock(new BlockPos(x, yMin + 2, z), Blocks.OAK_LOG.defaultBlockState(), 3);
                                        level.setBlock(new BlockPos(x, yMin + 3, z), Blocks.OAK_LEAVES.defaultBlockState(), 3);
                                        // 简单的树叶
                                        for (Direction d : Direction.Plane.HORIZONTAL) {
                                            level.setBlock(new BlockPos(x, yMin + 2, z).relative(d), Blocks.OAK_LEAVES.defaultBlockState(), 3);
                                        }
                                    } else if (rand.nextInt(4) == 0) {
                                        // 花
                                        level.setBlock(new BlockPos(x, yMin + 1, z), rand.nextBoolean() ? Blocks.POPPY.defaultBlockState() : Blocks.DANDELION.defaultBlockState(), 3);
                                    } else {
                                        // 草丛
                                        level.setBlock(new BlockPos(x, yMin + 1, z), Blocks.SHORT_GRASS.defaultBlockState(), 3);
                                    }
                                }
                            }
                        }
                    }
                    // 中央信标
                    level.setBlock(centerPos, Blocks.BEACON.defaultBlockState(), 3);
                }
            }
        } else {
             // Clear a single column at the center
             carveRect(level, centerPos.getX(), centerPos.getZ(), yMin + 1, yMax, 1, 1);
        }
        
        // 5.5. Extra Rooms
        if (data.hasRooms && data.roomsCount > 0) {
            // 随机生成额外房间
            List<int[]> placed = new ArrayList<>();
            // Extra rooms are fixed 5x5 squares, kept away from the center by its half-size plus a
            // 5-block buffer. With no center room, only the buffer applies.
            int protectionR = data.hasRoom ? (data.centerRoomSize / 2) : 0;
            for (int i = 0; i < data.roomsCount; i++) {
                int attempts = 0;
                // Each room gets up to 100 random tries. If all fail, that room is not built, so
                // fewer than roomsCount rooms can appear and the loop still ends.
                while (attempts < 100) {
                    attempts++;
                    // 确保在迷宫边界内，预留安全距离
                    int rx = xMin + 2 + rand.nextInt(Math.max(1, insideW - 6));
                    int rz = zMin + 2 + rand.nextInt(Math.max(1, insideD - 6));
                    
                    // 1. 检查是否与中心空心房重叠
                    boolean tooClose = false;
                    // 中心房位于 centerX, centerZ，半径 protectionR
                    // 额外房间 5x5
                    // 增加安全缓冲区
                    double buff = 5.0; 
                    // Compares the room span [rx, rx + 4] with the buffered center span on each
                    // axis, and rejects the room only if both axes overlap. With center 10.0,
                    // half-size 3 and buffer 5, corners x from -2 to 18 count as close in x.
                    if (rx + 4 >= centerX - protectionR - buff && rx <= centerX + protectionR + buff &&
                        rz + 4 >= centerZ - protectionR - buff && rz <= centerZ + protectionR + buff) {
                        tooClose = true;
                    }
                    if (tooClose) continue;
                    
                    // 2. 检查是否与其他房间重叠
                    boolean collides = false;
                    for (int[] p : placed) {
                        // 5x5 矩形碰撞检测: AABB 相交
                        if (rx + 4 >= p[0] && rx <= p[0] + 4 &&
                            rz + 4 >= p[1] && rz <= p[1] + 4) {
                            collides = true;
                            break;
                        }
                    }
                    
                    if (!collides) {
                        // Rooms carve without the protected-square filter; the center buffer is
                        // what keeps them away from the center.
                        carveRect(level, rx, rz, yMin + 1, data.isClosed ? yMax - 1 : yMax, 5, 5);
                        // Only successful placements are recorded, so later rooms test against
                        // built rooms alone.
                        placed.add(new int[]{rx, rz});
                        break;
                    }
                }
            }
        }
        
        // 6. Erosion
        if (data.erosion > 0) {
             // Each interior column becomes air with probability data.erosion, compared against a
             // float in [0, 1). A value of 0.1 clears about one column in ten, and 1 or more
             // clears all of them. A separate Random leaves the main sequence unaffected.
             Random erosionRand = new Random();
             for (int x = xMin + 1; x < xMax; x++) {
                 for (int z = zMin + 1; z < zMax; z++) {
                     if (preserveCenter && data.isLifeRoom && data.hasRoom && Math.abs(x - centerX) <= roomR && Math.abs(z - centerZ) <= roomR) continue;
                     
                     int erosionMaxY = data.isClosed ? yMax - 1 : yMax;
                     if (erosionRand.nextFloat() < data.erosion) {
                         carveRect(level, x, z, yMin + 1, erosionMaxY, 1, 1);
                     }
                 }
             }
        }
        
        // 7. Chests
        int chestCount = data.getEffectiveChestCount();
        int chestsPlaced = 0;
        int lifeRoomChestsPlaced = 0;
        int attempts = 0;
        
        while (chestsPlaced < chestCount && attempts < 1000) {
            attempts++;
            // Candidates run from xMin + 2 to xMax - 2, and likewise in z, at the first layer
            // above the floor.
            int chestX = xMin + 2 + rand.nextInt(insideW - 2);
            int chestZ = zMin + 2 + rand.nextInt(insideD - 2);
            BlockPos pos = new BlockPos(chestX, yMin + 1, chestZ);
            // Skips inside the protected square still count as tries.
            if (preserveCenter && data.isLifeRoom && data.hasRoom && Math.abs(chestX - centerX) <= roomR && Math.abs(chestZ - centerZ) <= roomR) continue;
            
            // Check Air and Floor
            if (level.getBlockState(pos).isAir() && level.getBlockState(pos.below()).isSolid()) {
                // 生命之房箱子逻辑 (Priority Check)
                if (data.hasRoom) {
                    // This room test uses its own radius, min(insideW, insideD) / 6 with a minimum
                    // of 2, not centerRoomSize. Interiors of 48 by 30 give 5, so the square spans
                    // 11 blocks around centerPos.
                    int r = Math.max(2, Math.min(insideW, insideD) / 6);
                    boolean inRoom = Math.abs(chestX - centerPos.getX()) <= r && Math.abs(chestZ - centerPos.getZ()) <= r;
                    
                    // In a life room, chests inside that square are capped at lifeRoomChestCount,
                    // and chests outside it are placed only when lifeChests is set. In a plain
                    // room, the square gets no chests. Each rejected spot just uses up a try.
                    if (data.isLifeRoom) {
                        if (inRoom) {
                            // If preserveCenter is true (regeneration), we SKIP placing chests in center.
                            if (preserveCenter) {
                                // During regeneration no chests are added to the center.
                                continue;
                            }
                            
                            if (lifeRoomChestsPlaced >= data.lifeRoomChestCount) continue;
                        } else {
                            // If NOT in room:
                            // If !lifeChests -> skip
                            if (!data.lifeChests) continue;
                        }
                    } else {
                        // Normal Logic
                        if (inRoom) continue;
                    }
                }
                
                // Placing the chest block creates the block entity that is read back next.
                level.setBlock(pos, Blocks.CHEST.defaultBlockState(), 3);
                // Fill Chest
                BlockEntity be = level.getBlockEntity(pos);
                if (be instanceof ChestBlockEntity) {
                    ChestBlockEntity chest = (ChestBlockEntity) be;
                    // The 27 slot indexes of a single chest are shuffled so each item lands in a
                    // different random slot; sIdx walks through the shuffled list.
                    List<Integer> slots = new ArrayList<>();
                    for(int i=0; i<27; i++) slots.add(i);
                    Collections.shuffle(slots, rand);
                    int sIdx = 0;
                    
                    // Clearing first means the chest holds only the items below, even if the block
                    // entity already had content.
                    chest.clearContent();
                    
                    // 弓 1
                    chest.setItem(slots.get(sIdx++), new ItemStack(Items.BOW));
                    // 箭 1
                    chest.setItem(slots.get(sIdx++), new ItemStack(Items.ARROW));
                    // 肉 1
                    Item food = Items.BREAD;
                    // Picks bread, cooked beef or cooked chicken, one third each.
                    int rF = rand.nextInt(3);
                    if (rF == 0) food = Items.COOKED_BEEF;
                    else if (rF == 1) food = Items.COOKED_CHICKEN;
                    chest.setItem(slots.get(sIdx++), new ItemStack(food));
                    
                    // Redstone based on size
                    int minR = 3;
                    int maxR = 6;
                    // Redstone scales with the box footprint: up to 500 gives 3 to 6, over 500
                    // gives 6 to 12, and over 2000 gives 12 to 24. A 40 by 40 box is 1600 and gets
                    // 6 to 12.
                    int size = width * depth;
                    if (size > 500) { minR = 6; maxR = 12; }
                    if (size > 2000) { minR = 12; maxR = 24; }
                    // Adding 1 to the bound makes both minR and maxR reachable.
                    int rsCount = minR + rand.nextInt(maxR - minR + 1);
                    chest.setItem(slots.get(sIdx++), new ItemStack(Items.REDSTONE, rsCount));
                    
                    // 30% Golden Apple
                    if (rand.nextFloat() < 0.3f && sIdx < 27) {
                        chest.setItem(slots.get(sIdx++), new ItemStack(Items.GOLDEN_APPLE));
                    }
                    
                    // 30% Potion (Swiftness)
                    if (rand.nextFloat() < 0.3f && sIdx < 27) {
                        // The swiftness effect is stored as a potion-contents data component on a
                        // plain potion item.
                        ItemStack potion = new ItemStack(Items.POTION);
                        potion.set(DataComponents.POTION_CONTENTS, 
                                   new PotionContents(Potions.SWIFTNESS));
                        chest.setItem(slots.get(sIdx++), potion);
                    }
                }
                
                // The count rises for each chest block placed, whether or not the block entity
                // check above matched.
                chestsPlaced++;
                
                // If in Life Room, count it
                if (data.isLifeRoom && data.hasRoom) {
                    // Uses the same square test as above to count chests in the life-room center,
                    // so the lifeRoomChestCount cap can stop further ones there.
                    int r = Math.max(2, Math.min(insideW, insideD) / 6);
                    boolean inRoom = Math.abs(pos.getX() - centerPos.getX()) <= r && Math.abs(pos.getZ() - centerPos.getZ()) <= r;
                    if (inRoom) {
                        lifeRoomChestsPlaced++;
                    }
                }
            }
        }
        
        // 8. Torches
        if (data.hasTorches) {
            // Place torches on walls, at most at yMin + 4 and below the top layer
            int maxY = yMax - 1;
            // At most four layers above the floor, and below the top layer, which is the roof
            // when closed and is cleared to air at the end when open.
            int torchY = Math.min(yMin + 4, maxY);
            
            // At the minimum height of 3, torchY is yMin + 1; taller mazes place torches up to
            // four layers above the floor. The scan stays two blocks in from the border.
            for (int x = xMin + 2; x <= xMax - 2; x++) {
                for (int z = zMin + 2; z <= zMax - 2; z++) {
                    if (preserveCenter && data.isLifeRoom && data.hasRoom && Math.abs(x - centerX) <= roomR && Math.abs(z - centerZ) <= roomR) continue;

                    // Avoid Center Room
                    boolean safe = true;
                    if (data.hasRoom) {
                        // Torches avoid the interior-sized square that chests use, widened by one.
                        // Without a center room, only the 3x3 around the center column is avoided.
                        int r = Math.max(2, Math.min(insideW, insideD) / 6) + 1; // Safety margin
                        if (Math.abs(x - centerPos.getX()) <= r && Math.abs(z - centerPos.getZ()) <= r) safe = false;
                    } else {
                        if (Math.abs(x - centerPos.getX()) <= 1 && Math.abs(z - centerPos.getZ()) <= 1) safe = false;
                    }
                    
                    if (!safe) continue;

                    // Place torch at some interval (every 10 blocks)
                    if (Math.floorMod(x, 10) == 5 || Math.floorMod(z, 10) == 5) {
                        BlockPos pos = new BlockPos(x, torchY, z);
                        // Only place if air
                        if (level.getBlockState(pos).isAir()) {
                            for (Direction dir : Direction.Plane.HORIZONTAL) {
                                // A wall torch facing dir hangs on the block on its opposite side.
                                // The first horizontal direction whose opposite neighbor is solid
                                // is used; an air spot with no solid neighbor gets no torch.
                                BlockPos wallPos = pos.relative(dir.getOpposite());
                                if (level.getBlockState(wallPos).isSolid()) {
                                    level.setBlock(pos, Blocks.WALL_TORCH.defaultBlockState()
                                            .setValue(WallTorchBlock.FACING, dir), 3);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        
        // 9. Exits & Entrance
        if (data.isLifeRoom) {
            // Life room: Entrance in the center, exits on the walls
            data.entrancePos = new BlockPos((int)centerX, yMin + 1, (int)centerZ);
            
            List<Integer> sides = new ArrayList<>(); // 0:North, 1:South, 2:West, 3:East
            int pW = pathW;
            int midX = (xMin + xMax) / 2;
            int midZ = (zMin + zMax) / 2;
            // offset centers an opening of width pW on midX: pW 3 gives offset 1 and covers midX -
            // 1 to midX + 1, while pW 2 covers midX - 1 and midX.
            int offset = pW / 2;
            
            // Determine exits based on exitsCount
            if (data.exitsCount == 4) {
                // exitsCount 1 picks one random side, 2 a random opposite pair, 3 all but one
                // random side, and 4 every side. Any other value leaves the list empty, so no exit
                // is cut.
                sides.add(0); sides.add(1); sides.add(2); sides.add(3);
            } else if (data.exitsCount == 1) {
                sides.add(rand.nextInt(4));
            } else if (data.exitsCount == 2) {
                if (rand.nextBoolean()) { sides.add(0); sides.add(1); }
                else { sides.add(2); sides.add(3); }
            } else if (data.exitsCount == 3) {
                List<Integer> all = new ArrayList<>(List.of(0,1,2,3));
                all.remove(rand.nextInt(4));
                sides.addAll(all);
            }
            
            // In an open maze, exits carve up to yMax.
            int exitsMaxY = data.isClosed ? yMax - 1 : yMax;

            for (int s : sides) {
                // North
                if (s == 0) {
                    // Cuts a border opening wallW deep, then clears one row at a time inward. It
                    // stops at the first row whose midX block above the floor is already air,
                    // joining the opening to the nearest passage. The check runs before each
                    // carve, so a row that is already open ends the walk.
                    carveRect(level, midX - offset, zMin, yMin + 1, exitsMaxY, pW, wallW);
                    for (int z = zMin + 1; z < zMax; z++) {
                        if (level.getBlockState(new BlockPos(midX, yMin + 1, z)).isAir()) break;
                        carveRect(level, midX - offset, z, yMin + 1, exitsMaxY, pW, 1);
                    }
                }
                // South
                if (s == 1) {
                    // The south opening is the last wallW rows ending at zMax, and its tunnel
                    // walks toward smaller z.
                    carveRect(level, midX - offset, zMax - wallW + 1, yMin + 1, exitsMaxY, pW, wallW);
                    for (int z = zMax - 1; z > zMin; z--) {
                        if (level.getBlockState(new BlockPos(midX, yMin + 1, z)).isAir()) break;
                        carveRect(level, midX - offset, z, yMin + 1, exitsMaxY, pW, 1);
                    }
                }
                // West
                if (s == 2) {
                    // West and east mirror north and south along x, testing the midZ row.
                    carveRect(level, xMin, midZ - offset, yMin + 1, exitsMaxY, wallW, pW);
                    for (int x = xMin + 1; x < xMax; x++) {
                        if (level.getBlockState(new BlockPos(x, yMin + 1, midZ)).isAir()) break;
                        carveRect(level, x, midZ - offset, yMin + 1, exitsMaxY, 1, pW);
                    }
                }
                // East
                if (s == 3) {
                    carveRect(level, xMax - wallW + 1, midZ - offset, yMin + 1, exitsMaxY, wallW, pW);
                    for (int x = xMax - 1; x > xMin; x--) {
                        if (level.getBlockState(new BlockPos(x, yMin + 1, midZ)).isAir()) break;
                        carveRect(level, x, midZ - offset, yMin + 1, exitsMaxY, 1, pW);
                    }
                }
            }
        } else if (data.hasExits) {
            // Normal Maze: Exits on walls, Entrance outside the first exit
            List<Integer> sides = new ArrayList<>(); // 0:North, 1:South, 2:West, 3:East
            int pW = pathW;
            int midX = (xMin + xMax) / 2;
            int midZ = (zMin + zMax) / 2;
            int offset = pW / 2;
            
            // Determine exits based on exitsCount
            if (data.exitsCount == 4) {
                sides.add(0); sides.add(1); sides.add(2); sides.add(3);
            } else if (data.exitsCount == 1) {
                sides.add(rand.nextInt(4));
            } else if (data.exitsCount == 2) {
                if (rand.nextBoolean()) { sides.add(0); sides.add(1); }
                else { sides.add(2); sides.add(3); }
            } else if (data.exitsCount == 3) {
                List<Integer> all = new ArrayList<>(List.of(0,1,2,3));
                all.remove(rand.nextInt(4));
                sides.addAll(all);
            }
            
            int exitsMaxY = data.isClosed ? yMax - 1 : yMax;

            // Cuts the same openings and inward tunnels as the life-room branch.
            for (int s : sides) {
                // North
                if (s == 0) { // North Wall (z-)
                    carveRect(level, midX - offset, zMin, yMin + 1, exitsMaxY, pW, wallW);
                    for (int z = zMin + 1; z < zMax; z++) {
                        if (level.getBlockState(new BlockPos(midX, yMin + 1, z)).isAir()) break;
                        carveRect(level, midX - offset, z, yMin + 1, exitsMaxY, pW, 1);
                    }
                }
                // South
                if (s == 1) {
                    carveRect(level, midX - offset, zMax - wallW + 1, yMin + 1, exitsMaxY, pW, wallW);
                    for (int z = zMax - 1; z > zMin; z--) {
                        if (level.getBlockState(new BlockPos(midX, yMin + 1, z)).isAir()) break;
                        carveRect(level, midX - offset, z, yMin + 1, exitsMaxY, pW, 1);
                    }
                }
                // West
                if (s == 2) {
                    carveRect(level, xMin, midZ - offset, yMin + 1, exitsMaxY, wallW, pW);
                    for (int x = xMin + 1; x < xMax; x++) {
                        if (level.getBlockState(new BlockPos(x, yMin + 1, midZ)).isAir()) break;
                        carveRect(level, x, midZ - offset, yMin + 1, exitsMaxY, 1, pW);
                    }
                }
                // East
                if (s == 3) {
                    carveRect(level, xMax - wallW + 1, midZ - offset, yMin + 1, exitsMaxY, wallW, pW);
                    for (int x = xMax - 1; x > xMin; x--) {
                        if (level.getBlockState(new BlockPos(x, yMin + 1, midZ)).isAir()) break;
                        carveRect(level, x, midZ - offset, yMin + 1, exitsMaxY, 1, pW);
                    }
                }
            }

            // Entrance Logic
            if (!sides.isEmpty()) {
                int firstSide = sides.get(0);
                // The entrance sits two blocks outside the wall on the first exit's center line.
                // With exitsCount 4 the list is ordered, so that exit is north; with 2 it is north
                // or west.
                if (firstSide == 0) data.entrancePos = new BlockPos(midX, yMin + 1, zMin - 2);
                else if (firstSide == 1) data.entrancePos = new BlockPos(midX, yMin + 1, zMax + 2);
                else if (firstSide == 2) data.entrancePos = new BlockPos(xMin - 2, yMin + 1, midZ);
                else if (firstSide == 3) data.entrancePos = new BlockPos(xMax + 2, yMin + 1, midZ);
                
                // --- SIGN GENERATION ---
                // Sign goes in the wall next to the first exit opening
                BlockPos signPos = null;
                Direction facing = Direction.SOUTH;
                
                if (firstSide == 0) { // North Wall (zMin)
                    // The sign replaces the border block one step before the opening's low edge,
                    // one layer above the lowest passage layer. On north and south walls it sits
                    // at x midX - offset - 1 and faces east, toward the opening.
                    signPos = new BlockPos(midX - offset - 1, yMin + 2, zMin);
                    facing = Direction.EAST; // Face positive X (East)
                }
                else if (firstSide == 1) { // South Wall (zMax)
                    signPos = new BlockPos(midX - offset - 1, yMin + 2, zMax);
                    facing = Direction.EAST; // Face positive X (East)
                }
                else if (firstSide == 2) { // West Wall (xMin)
                    // On west and east walls the sign sits one step before the opening in z and
                    // faces south, toward it.
                    signPos = new BlockPos(xMin, yMin + 2, midZ - offset - 1);
                    facing = Direction.SOUTH; // Face positive Z (South)
                }
                else if (firstSide == 3) { // East Wall (xMax)
                    signPos = new BlockPos(xMax, yMin + 2, midZ - offset - 1);
                    facing = Direction.SOUTH;
                }

                if (signPos != null) {
                    level.setBlock(signPos, Blocks.OAK_WALL_SIGN.defaultBlockState().setValue(WallSignBlock.FACING, facing), 3);
                    BlockEntity signBE = level.getBlockEntity(signPos);
                    // updateText receives the current front text, and the mutable copy gets the
                    // maze name on its first line; setChanged marks the block entity so the level
                    // saves it.
                    if (signBE instanceof SignBlockEntity sign) {
                        // Front text line 0 shows the maze name
                        sign.updateText(text -> text.asMutable().setLine(0, Component.literal(data.name)).asImmutable(), SignTextSlot.FRONT);
                        sign.setChanged();
                    }
                }
                
            } else {
                // When no exit was cut, the entrance is placed two blocks west of the box.
                data.entrancePos = new BlockPos(xMin - 2, yMin + 1, midZ);
            }
        } else {
            // Default: Entrance near the West Wall
            int entranceZ = (zMin + zMax) / 2;
            // Without exits, the entrance is inside the box, two blocks in from the west edge on
            // the middle row.
            int entranceX = xMin;
            data.entrancePos = new BlockPos(entranceX + 2, yMin + 1, entranceZ);
        }
        
        // Generate Beacon structure
        // 确保 beacon 结构在中心
        
        // 如果是生命之房且 preserveCenter 为 true，说明这是重新生成请求，跳过主结构生成
        if (!preserveCenter || !data.isLifeRoom) {
            // Skipped only when preserving a life room. The beacon replaces the floor block at
            // centerPos and stands on a 3x3 layer and then a 5x5 layer of iron blocks, the pyramid
            // a beacon needs, both below the box floor.
            level.setBlock(centerPos, Blocks.BEACON.defaultBlockState(), 3);
            // Iron blocks base: 3x3 layer below the beacon
            for (int bx = -1; bx <= 1; bx++) {
                for (int bz = -1; bz <= 1; bz++) {
                    level.setBlock(centerPos.offset(bx, -1, bz), Blocks.IRON_BLOCK.defaultBlockState(), 3);
                }
            }
            // 5x5 layer below that
             for (int bx = -2; bx <= 2; bx++) {
                for (int bz = -2; bz <= 2; bz++) {
                    level.setBlock(centerPos.offset(bx, -2, bz), Blocks.IRON_BLOCK.defaultBlockState(), 3);
                }
            }
        }
        
        // 设置中心点引用
        data.center = centerPos;

        // Ceiling Logic (done last)
        // 如果是保护中心模式，不覆盖中心房间区域的顶部
        // If not closed (Standard Maze), clear the top layer,
        // overriding any erosion or rooms that might have hit the roof.
        
        if (data.isClosed) {
            // Writing the roof last seals any gap earlier steps left at yMax, while the column
            // above centerPos is set to air.
            for (int x = xMin; x <= xMax; x++) {
                for (int z = zMin; z <= zMax; z++) {
                     if (preserveCenter && data.isLifeRoom && data.hasRoom && Math.abs(x - centerX) <= roomR && Math.abs(z - centerZ) <= roomR) continue;

                     BlockPos topPos = new BlockPos(x, yMax, z);
                     // Leave the column above the beacon open
                     if (x == centerPos.getX() && z == centerPos.getZ()) {
                         level.setBlock(topPos, Blocks.AIR.defaultBlockState(), 3);
                         continue;
                     }
                     
                     BlockState topState = getBlockState(data, false, rand, true);
                     level.setBlock(topPos, topState, 3);
                }
            }
        } else if (!data.isClosed) {
            // 如果未封闭 (普通迷宫)，强制天顶为空气
            for (int x = xMin; x <= xMax; x++) {
                // Outside the protected square the top layer becomes air, so walls stand from yMin
                // + 1 to yMax - 1. At the minimum height of 3, that is a single layer.
                for (int z = zMin; z <= zMax; z++) {
                    if (preserveCenter && data.isLifeRoom && data.hasRoom && Math.abs(x - centerX) <= roomR && Math.abs(z - centerZ) <= roomR) continue;
                    BlockPos topPos = new BlockPos(x, yMax, z);
                    level.setBlock(topPos, Blocks.AIR.defaultBlockState(), 3); 
                }
            }
        }
    }

    /**
     * Sets air in a w by d footprint, growing in x and z from the given corner, for every y from
     * yStart to yEnd inclusive. A size of zero or less, or yEnd below yStart, writes nothing, and
     * no bounds are checked.
     */
    private static void carveRect(ServerLevel level, int x, int z, int yStart, int yEnd, int w, int d) {
        for (int ix = 0; ix < w; ix++) {
            for (int iz = 0; iz < d; iz++) {
                for (int y = yStart; y <= yEnd; y++) {
                    level.setBlock(new BlockPos(x + ix, y, z + iz), Blocks.AIR.defaultBlockState(), 3);
                }
            }
        }
    }
    
    /**
     * Delegates to carveRect unless the center is being preserved for a life room with a room. In
     * that case it skips each column inside the protected square, using the same test as generate,
     * so passages stop at the room's edge.
     */
    private static void carveRectProtected(ServerLevel level, int x, int z, int yStart, int yEnd, int w, int d, boolean preserveCenter, boolean isLifeRoom, boolean hasRoom, double centerX, double centerZ, int roomR) {
        if (!preserveCenter || !isLifeRoom || !hasRoom) {
            carveRect(level, x, z, yStart, yEnd, w, d);
            return;
        }
        
        for (int ix = 0; ix < w; ix++) {
            for (int iz = 0; iz < d; iz++) {
                int blockX = x + ix;
                int blockZ = z + iz;
                if (Math.abs(blockX - centerX) <= roomR && Math.abs(blockZ - centerZ) <= roomR) {
                    continue;
                }
                for (int y = yStart; y <= yEnd; y++) {
                    level.setBlock(new BlockPos(blockX, y, blockZ), Blocks.AIR.defaultBlockState(), 3);
                }
            }
        }
    }
    
    /**
     * Picks the block for one position from the shared Random, so repeated calls can differ.
     * isFloor selects the floor settings; isTop matters only for themes, where it picks the top
     * section instead of wall.
     */
    private static BlockState getBlockState(MazeData data, boolean isFloor, Random rand, boolean isTop) {
        // 如果启用了随机石头，忽略颜色设置
        if (data.stoneChance > 0) {
             // Any positive stoneChance makes every floor, wall and top block an even pick among
             // andesite, diorite and granite, before any theme or color is consulted.
             int r = rand.nextInt(3);
             if (r == 0) return Blocks.ANDESITE.defaultBlockState();
             if (r == 1) return Blocks.DIORITE.defaultBlockState();
             return Blocks.GRANITE.defaultBlockState();
        }
        
        // 优先使用主题配置
        if (data.themeName != null && !data.themeName.isEmpty()) {
            // Looks up the theme by section name, passing blue concrete for floors and red
            // concrete for walls and the top as the fallback.
            String section = isFloor ? "floor" : (isTop ? "top" : "wall");
            BlockState fallback = Blocks.STONE.defaultBlockState();
            if (isFloor) fallback = Blocks.CONCRETE.blue().defaultBlockState();
            else fallback = Blocks.CONCRETE.red().defaultBlockState(); // Top uses wall fallback if theme missing
            
            return MazeThemeManager.getBlock(data.themeName, section, rand, fallback);
        }

        // 如果启用了随机石头生成
        if (data.stoneChance > 0) {
            if (rand.nextInt(100) < data.stoneChance) {
                int r = rand.nextInt(3);
                switch (r) {
                    case 0: return Blocks.ANDESITE.defaultBlockState();
                    case 1: return Blocks.DIORITE.defaultBlockState();
                    case 2: return Blocks.GRANITE.defaultBlockState();
                }
            }
            return Blocks.STONE.defaultBlockState();
        }

        // 按颜色名称查找方块
        String name = isFloor ? data.floorColor : data.wallColor;
        // 使用 Identifier
        Block b = BuiltInRegistries.BLOCK.getValue(Identifier.fromNamespaceAndPath("minecraft", name.toLowerCase()));
        // The color setting is lowercased and read as a block id in the minecraft namespace. An
        // unknown or air result falls back to blue concrete for floors and red concrete for walls.
        if (b == null || b == Blocks.AIR) {
             // Fallback
             b = isFloor ? Blocks.CONCRETE.blue() : Blocks.CONCRETE.red();
        }
        return b.defaultBlockState();
    }
}
