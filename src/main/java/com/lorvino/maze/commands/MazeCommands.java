/*
 * Registers the /maze command tree, restricted to gamemaster permission, which edits and reports
 * on maze records held in the saved data from MazeManager.get().getSavedData(). Making a maze
 * takes two stages. pos1 and pos2 store corner positions under a name in the pending maps. create
 * then reads both corners, parses optional KEY:value arguments through applyArgs, checks the box
 * for collisions and hands it to MazeGenerator. rebuild, refresh and the settings subcommands work
 * on an existing record, and most handlers call setDirty after an edit so the world save writes
 * it. The bare /maze sends the merged pending and created state to the calling player in one sync
 * packet, and MAZE_ARGS_SUGGESTIONS supplies tab completion for the shared argument syntax.
 */
package com.lorvino.maze.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.lorvino.maze.config.MazeThemeManager;
import com.lorvino.maze.logic.MazeData;
import com.lorvino.maze.logic.MazeManager;
import com.lorvino.maze.logic.MazeSavedData;
import com.lorvino.maze.net.Network;
import com.lorvino.maze.net.packet.S2CMazeStateSyncPacket;
import com.lorvino.maze.world.MazeGenerator;
import com.lorvino.maze.world.ZombieManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permissions;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.phys.AABB;

/**
 * Holds only static members; register is the entry point, and the private helpers below are shared
 * by the create, rebuild and refresh branches.
 */
public class MazeCommands {

    /**
     * Builds the whole tree on one root literal. The requires check on the root covers every
     * subcommand, because each is only reachable through it. Brigadier takes the int from each
     * executes lambda as the command result: here 1 for success, and 0 for refused input on most
     * branches.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("maze")
                .requires(s -> s.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER))
                .executes(ctx -> {
                    // Only a player source gets the sync packet. From the console or a command
                    // block this branch sends nothing, yet it still returns 1.
                    if (ctx.getSource().getEntity() instanceof ServerPlayer player) {
                        MazeSavedData data = MazeManager.get().getSavedData();
                        // Keyed by maze name. One entry merges pending corners and, if the maze
                        // exists, its stored settings, so a name with only pos1 set still appears
                        // with hasPos1 true.
                        Map<String, S2CMazeStateSyncPacket.ClientMazeInfo> map = new HashMap<>();
                        
                        // computeIfAbsent creates an all-false entry the first time a name is
                        // seen. A name listed in both pending maps therefore ends with a single
                        // entry that has both flags set.
                        for (String name : data.pendingPos1.keySet()) {
                            map.computeIfAbsent(name, k -> new S2CMazeStateSyncPacket.ClientMazeInfo(false, false, false, false)).hasPos1 = true;
                        }
                        for (String name : data.pendingPos2.keySet()) {
                            map.computeIfAbsent(name, k -> new S2CMazeStateSyncPacket.ClientMazeInfo(false, false, false, false)).hasPos2 = true;
                        }
                        
                        // Created mazes are folded in last, so their stored values fill an entry
                        // even when pending corners under the same name were already recorded. A
                        // flag already set from the pending loops stays true even if the record's
                        // own corner is null.
                        for (Map.Entry<String, MazeData> entry : data.getAllMazes().entrySet()) {
                            S2CMazeStateSyncPacket.ClientMazeInfo info = map.computeIfAbsent(entry.getKey(), k -> new S2CMazeStateSyncPacket.ClientMazeInfo(false, false, false, false));
                            MazeData md = entry.getValue();
                            info.isCreated = true;
                            if (md.pos1 != null) { info.hasPos1 = true; info.pos1 = md.pos1; }
                            if (md.pos2 != null) { info.hasPos2 = true; info.pos2 = md.pos2; }
                            info.isRunning = md.running;
                            info.height = md.height;
                            info.timer = md.intervalSeconds;
                            // zombieCount and chestCount are compared with null, so they are read
                            // as boxed values; a missing count is sent as 0.
                            info.zombieCount = md.zombieCount != null ? md.zombieCount : 0;
                            info.chestCount = md.chestCount != null ? md.chestCount : 0;
                            info.pathWidth = md.pathWidth;
                            info.wallWidth = md.wallWidth;
                            info.wallColor = md.wallColor;
                            info.floorColor = md.floorColor;
                            info.themeName = md.themeName;
                            info.hasExits = md.hasExits;
                            info.exitsCount = md.exitsCount;
                            info.hasRoom = md.hasRoom;
                            info.isClosed = md.isClosed;
                            info.hasTorches = md.hasTorches;
                            info.isLifeRoom = md.isLifeRoom;
                            info.lifeChests = md.lifeChests;
                            info.lifeRoomChestCount = md.lifeRoomChestCount;
                            info.mobSpawnBanned = md.mobSpawnBanned;
                            info.centerRoomSize = md.centerRoomSize;
                            info.hasRooms = md.hasRooms;
                            info.roomsCount = md.roomsCount;
                            info.hasMap = md.hasMap;
                            info.stoneChance = md.stoneChance;
                            info.erosion = md.erosion;
                        }
                        Network.sendToPlayer(player, new S2CMazeStateSyncPacket(true, map));
                    }
                    return 1;
                })
                .then(Commands.literal("pos1")
                        .then(Commands.argument("name", StringArgumentType.word())
                        .executes(ctx -> {
                            String name = StringArgumentType.getString(ctx, "name");
                            // BlockPos.containing floors the source's exact position, so a player
                            // standing at x 10.7 records block x 10. The corner goes only into the
                            // pending map, and no maze record is touched until create.
                            BlockPos pos = BlockPos.containing(ctx.getSource().getPosition());
                            // put replaces any earlier pos1 under this name.
                            MazeManager.get().getSavedData().pendingPos1.put(name, pos);
                            MazeManager.get().getSavedData().setDirty();
                            // Sent without broadcast, so only the sender sees the confirmation.
                            ctx.getSource().sendSuccess(() -> Component.literal("✅ Pos1 set for '" + name + "' to " + pos), false);
                            return 1;
                        })))
                .then(Commands.literal("pos2")
                        .then(Commands.argument("name", StringArgumentType.word())
                        .executes(ctx -> {
                            String name = StringArgumentType.getString(ctx, "name");
                            BlockPos pos = BlockPos.containing(ctx.getSource().getPosition());
                            // Works like pos1 but for the second corner. The two maps are
                            // independent, so the corners can be set in either order.
                            MazeManager.get().getSavedData().pendingPos2.put(name, pos);
                            MazeManager.get().getSavedData().setDirty();
                            ctx.getSource().sendSuccess(() -> Component.literal("✅ Pos2 set for '" + name + "' to " + pos), false);
                            return 1;
                        })))
                .then(Commands.literal("poslist")
                        .executes(ctx -> {
                            MazeSavedData data = MazeManager.get().getSavedData();
                            ctx.getSource().sendSuccess(() -> Component.literal("📋 === Position List ==="), false);
                            // A set removes duplicates, so a name with both corners pending is
                            // printed once. HashSet order is unspecified, so the listing order can
                            // change between calls.
                            Set<String> names = new HashSet<>();
                            names.addAll(data.pendingPos1.keySet());
                            names.addAll(data.pendingPos2.keySet());
                            
                            if (names.isEmpty()) {
                                ctx.getSource().sendSuccess(() -> Component.literal("  (None)"), false);
                                return 1;
                            }
                            
                            for (String n : names) {
                                BlockPos p1 = data.pendingPos1.get(n);
                                BlockPos p2 = data.pendingPos2.get(n);
                                // A missing corner is shown with the cross marker instead of
                                // coordinates.
                                String p1Str = p1 != null ? p1.toShortString() : "❌";
                                String p2Str = p2 != null ? p2.toShortString() : "❌";
                                // A name counts as linked when a maze record with that name
                                // exists. createMaze reads the pending corners without removing
                                // them, so created mazes keep appearing in this list.
                                String linked = data.getMaze(n) != null ? " [Linked Maze]" : "";
                                ctx.getSource().sendSuccess(() -> Component.literal("  • " + n + ": P1=" + p1Str + " P2=" + p2Str + linked), false);
                            }
                            return 1;
                        }))
                .then(Commands.literal("poscancel")
                        .then(Commands.argument("name", StringArgumentType.word())
                        .executes(ctx -> {
                            String name = StringArgumentType.getString(ctx, "name");
                            MazeSavedData data = MazeManager.get().getSavedData();
                            boolean removed = false;
                            // Both removes run even when the first one found something, so a
                            // single call clears both corners.
                            if (data.pendingPos1.remove(name) != null) removed = true;
                            if (data.pendingPos2.remove(name) != null) removed = true;
                            
                            if (removed) {
                                data.setDirty();
                                // Broadcast is true here, so other operators see the change; the
                                // failure branch answers only the sender.
                                ctx.getSource().sendSuccess(() -> Component.literal("✅ Positions cleared for '" + name + "'"), true);
                            } else {
                                ctx.getSource().sendFailure(Component.literal("❌ No positions found for '" + name + "'"));
                            }
                            return 1;
                        })))
                .then(Commands.literal("ms")
                        .then(Commands.argument("enabled", StringArgumentType.word())
                        .then(Commands.argument("name", StringArgumentType.word())
                        .executes(ctx -> {
                            String enStr = StringArgumentType.getString(ctx, "enabled");
                            // Boolean.parseBoolean returns true only for "true", ignoring case, so
                            // any other word allows mob spawns. The first argument sets the ban,
                            // so "true" forbids spawning.
                            boolean ban = Boolean.parseBoolean(enStr);
                            String name = StringArgumentType.getString(ctx, "name");
                            // The maze is looked up through MazeManager; a missing one ends
                            // through fail with result 0.
                            MazeData m = MazeManager.get().getMaze(name);
                            if (m == null) return fail(ctx, "Maze not found!");
                            m.mobSpawnBanned = ban;
                            MazeManager.get().getSavedData().setDirty();
                            String status = ban ? "🚫 BANNED" : "✅ ALLOWED";
                            ctx.getSource().sendSuccess(() -> Component.literal("Mob Spawn for '" + name + "': " + status), true);
                            return 1;
                        }))))
                .then(Commands.literal("list")
                        .executes(ctx -> {
                            MazeSavedData data = MazeManager.get().getSavedData();
                            Map<String, MazeData> mazes = data.getAllMazes();
                            // An empty map gets a single line instead of the header.
                            if (mazes.isEmpty()) {
                                ctx.getSource().sendSuccess(() -> Component.literal("📋 No mazes found."), false);
                                return 1;
                            }
                            ctx.getSource().sendSuccess(() -> Component.literal("📋 === Maze List ==="), false);
                            for (Map.Entry<String, MazeData> entry : mazes.entrySet()) {
                                String name = entry.getKey();
                                MazeData maze = entry.getValue();
                                // The span counts both corner blocks: corners at x 10 and x 30
                                // give 21. Only the horizontal footprint is shown, and height is
                                // not read.
                                int width = (maze.pos1 != null && maze.pos2 != null) ? Math.abs(maze.pos2.getX() - maze.pos1.getX()) + 1 : 0;
                                int depth = (maze.pos1 != null && maze.pos2 != null) ? Math.abs(maze.pos2.getZ() - maze.pos1.getZ()) + 1 : 0;
                                String status = maze.running ? "✅ Active" : "⏸️ Stopped";
                                // width is 0 only when a corner is missing, since the +1 makes any
                                // configured span at least 1.
                                String sizeInfo = width > 0 ? width + "x" + depth : "Not configured";
                                ctx.getSource().sendSuccess(() -> Component.literal("  • " + name + " - " + sizeInfo + " - " + status), false);
                            }
                            return 1;
                        }))
                .then(Commands.literal("create")
                        .then(Commands.argument("name", StringArgumentType.word())
                                .executes(ctx -> {
                                    // Without args, the empty string makes applyArgs return at
                                    // once, so the maze gets MazeData defaults.
                                    return createMaze(ctx, StringArgumentType.getString(ctx, "name"), "");
                                })
                                .then(Commands.argument("args", StringArgumentType.greedyString())
                                        .suggests(MAZE_ARGS_SUGGESTIONS)
                                        .executes(ctx -> {
                                            return createMaze(ctx, 
                                                StringArgumentType.getString(ctx, "name"),
                                                StringArgumentType.getString(ctx, "args")
                                            );
                                        })
                                )
                        )
                )
                .then(Commands.literal("delete")
                        .then(Commands.argument("name", StringArgumentType.word())
                                .executes(ctx -> {
                                    String name = StringArgumentType.getString(ctx, "name");
                                    MazeSavedData data = MazeManager.get().getSavedData();
                                    MazeData maze = data.getMaze(name);
                                    if (maze == null) {
                                        ctx.getSource().sendFailure(Component.literal("❌ Error: Maze '" + name + "' not found!"));
                                        return 0;
                                    }
                                    
                                    // Remove physical structure
                                    if (maze.pos1 != null && maze.pos2 != null) {
                                        ServerLevel level = ctx.getSource().getLevel();
                                        // fromCorners orders the two corners, so pos1 and pos2 may
                                        // lie in any direction from each other.
                                        BoundingBox box = BoundingBox.fromCorners(maze.pos1, maze.pos2);
                                        
                                        // Use the maze height, but at least 3 blocks
                                        int h = Math.max(3, maze.height);
                                        // Clearing starts at the lower corner's Y and rises h
                                        // blocks, matching the box that createMaze builds from the
                                        // lower Y and the height. Example: minY 64 and height 10
                                        // clear y 64 to 73; height 2 is raised to 3 and clears y
                                        // 64 to 66.
                                        int yMax = box.minY() + h - 1;
                                        
                                        // Fill the entire bounding box with air
                                        for (int x = box.minX(); x <= box.maxX(); x++) {
                                            for (int y = box.minY(); y <= yMax; y++) {
                                                for (int z = box.minZ(); z <= box.maxZ(); z++) {
                                                    // Flag 3 notifies neighbours and sends the change to
                                                    // clients. The loop visits width times height times
                                                    // depth positions: a 21 by 21 box of height 10 sets
                                                    // 4410 blocks.
                                                    level.setBlock(new BlockPos(x, y, z), Blocks.AIR.defaultBlockState(), 3);
                                                }
                                            }
                                        }
                                        
                                        // Clear the 5x3x5 area around the center
                                        if (maze.center != null) {
                                            // The offsets cover a 5 by 5 area in X and Z. Because
                                            // y runs from -2 to 0 with an extra -1, they also
                                            // cover three layers, from center Y minus 3 to center
                                            // Y minus 1. Example: a center at y 70 clears y 67 to
                                            // 69.
                                            for (int x = -2; x <= 2; x++) {
                                                for (int z = -2; z <= 2; z++) {
                                                    for (int y = -2; y <= 0; y++) {
                                                        // Relative to center position
                                                        BlockPos p = new BlockPos(maze.center.getX() + x, maze.center.getY() - 1 + y, maze.center.getZ() + z);
                                                        level.setBlock(p, Blocks.AIR.defaultBlockState(), 3);
                                                    }
                                                }
                                            }
                                        }

                                        // Remove dropped items
                                        AABB aabb = new AABB(box.minX(), box.minY(), box.minZ(), box.maxX() + 1, yMax + 1, box.maxZ() + 1);
                                        List<ItemEntity> items = level.getEntitiesOfClass(ItemEntity.class, aabb);
                                        items.forEach(Entity::discard);
                                        
                                        // Zombies are removed by maze name through ZombieManager.
                                        // Like the block clearing, this runs only when both
                                        // corners exist.
                                        ZombieManager.get().killAll(level, name);
                                    }

                                    // The record is deleted after the world clean-up, because the
                                    // clean-up needs its corners, height and center.
                                    data.deleteMaze(name);
                                    ctx.getSource().sendSuccess(() -> Component.literal("✅ Maze '" + name + "' deleted!"), true);
                                    return 1;
                                })))
                .then(Commands.literal("rebuild")
                        .then(Commands.argument("name", StringArgumentType.word())
                                .then(Commands.argument("args", StringArgumentType.greedyString())
                                        .suggests(MAZE_ARGS_SUGGESTIONS)
                                        .executes(ctx -> {
                                            String name = StringArgumentType.getString(ctx, "name");
                                            String args = StringArgumentType.getString(ctx, "args");
                                            // The name and the greedy args string are passed on
                                            // unchanged; all parsing happens in applyArgs.
                                            return rebuildMaze(ctx, name, args);
                                        }))
                                .executes(ctx -> {
                                    String name = StringArgumentType.getString(ctx, "name");
                                    // A bare rebuild passes an empty args string, so the new maze
                                    // takes MazeData's defaults for every setting.
                                    return rebuildMaze(ctx, name, "");
                                })))
                .then(Commands.literal("start")
                        .then(Commands.argument("name", StringArgumentType.word())
                                .executes(ctx -> {
                                    String name = StringArgumentType.getString(ctx, "name");
                                    MazeData maze = MazeManager.get().getMaze(name);
                                    if (maze == null) {
                                        ctx.getSource().sendFailure(Component.literal("❌ Maze not found!"));
                                        return 0;
                                    }
                                    // Only the running flag changes and remainingSeconds is left
                                    // alone, so a stop followed by a start resumes the countdown
                                    // rather than restarting it.
                                    maze.running = true;
                                    MazeManager.get().getSavedData().setDirty();
                                    ctx.getSource().sendSuccess(() -> Component.literal("✅ Maze '" + name + "' timer started."), true);
                                    return 1;
                                })))
                .then(Commands.literal("refresh")
                        .then(Commands.argument("name", StringArgumentType.word())
                                .executes(ctx -> {
                                    // With no args, refresh still reloads themes and calls
                                    // refreshMaze, leaving the record's settings as they are.
                                    return refreshMazeCmd(ctx, StringArgumentType.getString(ctx, "name"), "");
                                })
                                .then(Commands.argument("args", StringArgumentType.greedyString())
                                        .suggests(MAZE_ARGS_SUGGESTIONS)
                                        .executes(ctx -> {
                                            return refreshMazeCmd(ctx, 
                                                StringArgumentType.getString(ctx, "name"),
                                                StringArgumentType.getString(ctx, "args")
                                            );
                                        })
                                )
                        )
                )
                .then(Commands.literal("wins")
                        .then(Commands.literal("reset")
                                .then(Commands.argument("name", StringArgumentType.word())
                                        .executes(ctx -> {
                                            String name = StringArgumentType.getString(ctx, "name");
                                            MazeData maze = MazeManager.get().getMaze(name);
                                            if (maze == null) {
                                                ctx.getSource().sendFailure(Component.literal("❌ Maze not found!"));
                                                return 0;
                                            }
                                            // Existence is checked here before resetWins, so an
                                            // unknown name fails with 0 instead of reaching
                                            // MazeManager.
                                            MazeManager.get().resetWins(name);
                                            ctx.getSource().sendSuccess(() -> Component.literal("✅ Wins reset for maze '" + name + "'!"), true);
                                            return 1;
                                        }))))
                .then(Commands.literal("stop")
                        .then(Commands.argument("name", StringArgumentType.word())
                                .executes(ctx -> {
                                    String name = StringArgumentType.getString(ctx, "name");
                                    MazeData maze = MazeManager.get().getMaze(name);
                                    if (maze == null) {
                                        ctx.getSource().sendFailure(Component.literal("❌ Maze not found!"));
                                        return 0;
                                    }
                                    maze.running = false;
                                    MazeManager.get().getSavedData().setDirty();
                                    ctx.getSource().sendSuccess(() -> Component.literal("✅ Maze '" + name + "' timer stopped."), true);
                                    return 1;
                                })))
                .then(Commands.literal("reset")
                        .then(Commands.argument("name", StringArgumentType.word())
                                .executes(ctx -> {
                                    String name = StringArgumentType.getString(ctx, "name");
                                    MazeData maze = MazeManager.get().getMaze(name);
                                    if (maze == null) {
                                        ctx.getSource().sendFailure(Component.literal("❌ Maze not found!"));
                                        return 0;
                                    }
                                    // Unlike stop, reset also restores remainingSeconds to the
                                    // configured interval, so a later start counts a full interval
                                    // again.
                                    maze.running = false;
                                    maze.remainingSeconds = maze.intervalSeconds;
                                    MazeManager.get().getSavedData().setDirty();
                                    ctx.getSource().sendSuccess(() -> Component.literal("✅ Maze '" + name + "' reset."), true);
                                    return 1;
                                })))
                .then(Commands.literal("settime")
                        .then(Commands.argument("time", IntegerArgumentType.integer(1))
                        .then(Commands.argument("unit", StringArgumentType.word())
                        .then(Commands.argument("name", StringArgumentType.word())
                                .executes(ctx -> {
                                    // IntegerArgumentType.integer(1) makes Brigadier reject 0 and
                                    // negative values before this handler runs.
                                    int time = IntegerArgumentType.getInteger(ctx, "time");
                                    // The unit is lowercased, so MIN and Min both match.
                                    String unit = StringArgumentType.getString(ctx, "unit").toLowerCase();
                                    String name = StringArgumentType.getString(ctx, "name");
                                    
                                    MazeData maze = MazeManager.get().getMaze(name);
                                    if (maze == null) {
                                        ctx.getSource().sendFailure(Component.literal("❌ Maze not found!"));
                                        return 0;
                                    }
                                    
                                    int seconds = 0;
                                    // Any unit starting with min, or exactly m, means minutes, so
                                    // 3 min and 3 minutes both give 180 seconds. sec, second or s
                                    // take the number as seconds, and anything else fails with 0.
                                    if (unit.startsWith("min") || unit.equals("m")) {
                                        seconds = time * 60;
                                    } else if (unit.startsWith("sec") || unit.equals("s")) {
                                        seconds = time;
                                    } else {
                                        ctx.getSource().sendFailure(Component.literal("❌ Unknown unit. Use: minute/min/second/sec"));
                                        return 0;
                                    }
                                    
                                    final int finalSeconds = seconds;
                                    // Both the interval and the current countdown are overwritten,
                                    // so the new length takes effect at once, whether the maze is
                                    // running or not.
                                    maze.intervalSeconds = finalSeconds;
                                    maze.remainingSeconds = finalSeconds; // Also reset current time
                                    MazeManager.get().getSavedData().setDirty();
                                    ctx.getSource().sendSuccess(() -> Component.literal("✅ Timer set to " + finalSeconds + "s for '" + name + "'"), true);
                                    return 1;
                                })))))
                .then(Commands.literal("zombie")
                        .then(Commands.literal("count")
                        .then(Commands.argument("number", IntegerArgumentType.integer(0, 50))
                        .then(Commands.argument("name", StringArgumentType.word())
                                .executes(ctx -> {
                                    // Brigadier rejects numbers outside 0 to 50 while parsing, so
                                    // this handler never sees them; 0 is allowed.
                                    int count = IntegerArgumentType.getInteger(ctx, "number");
                                    String name = StringArgumentType.getString(ctx, "name");
                                    MazeData maze = MazeManager.get().getMaze(name);
                                    if (maze == null) {
                                        ctx.getSource().sendFailure(Component.literal("❌ Maze not found!"));
                                        return 0;
                                    }
                                    // The message calls these Minotaurs, but the value goes into
                                    // zombieCount, the same field the sync packet reports.
                                    maze.zombieCount = count;
                                    MazeManager.get().getSavedData().setDirty();
                                    ctx.getSource().sendSuccess(() -> Component.literal("✅ Minotaur count set to " + count + " for '" + name + "'"), true);
                                    return 1;
                                }))))
                )
                .then(Commands.literal("chest")
                        .then(Commands.literal("count")
                        .then(Commands.argument("number", IntegerArgumentType.integer(0, 20))
                        .then(Commands.argument("name", StringArgumentType.word())
                                .executes(ctx -> {
                                    // The argument type limits this to 0 to 20 before the handler
                                    // runs.
                                    int count = IntegerArgumentType.getInteger(ctx, "number");
                                    String name = StringArgumentType.getString(ctx, "name");
                                    MazeData maze = MazeManager.get().getMaze(name);
                                    if (maze == null) {
                                        ctx.getSource().sendFailure(Component.literal("❌ Maze not found!"));
                                        return 0;
                                    }
                                    maze.chestCount = count;
                                    MazeManager.get().getSavedData().setDirty();
                                    ctx.getSource().sendSuccess(() -> Component.literal("✅ Chest count set to " + count + " for '" + name + "'"), true);
                                    return 1;
                                }))))
                )
                .then(Commands.literal("lootdrop")
                        .then(Commands.literal("on").executes(ctx -> {
                            // Loot drop is a setting on MazeManager itself, not on any one maze,
                            // so on and off take no name and apply to all mazes.
                            MazeManager.get().setLootDropEnabled(true);
                            ctx.getSource().sendSuccess(() -> Component.literal("✅ Loot Drop System: ON"), true);
                            return 1;
                        }))
                        .then(Commands.literal("off").executes(ctx -> {
                            MazeManager.get().setLootDropEnabled(false);
                            ctx.getSource().sendSuccess(() -> Component.literal("❌ Loot Drop System: OFF"), true);
                            return 1;
                        }))
                )
                .then(Commands.literal("ld")
                        .then(Commands.literal("time")
                                .then(Commands.argument("time", IntegerArgumentType.integer(1))
                                        .then(Commands.argument("unit", StringArgumentType.word())
                                                .executes(ctx -> {
                                                    int t = IntegerArgumentType.getInteger(ctx, "time");
                                                    String u = StringArgumentType.getString(ctx, "unit").toLowerCase();
                                                    int sec = 0;
                                                    // Unlike settime, this accepts only the min and sec
                                                    // prefixes; a bare m or s fails. Example: 2 min
                                                    // gives an interval of 120 seconds.
                                                    if (u.startsWith("min")) sec = t * 60;
                                                    else if (u.startsWith("sec")) sec = t;
                                                    else {
                                                        ctx.getSource().sendFailure(Component.literal("Use minute/second"));
                                                        return 0;
                                                    }
                                                    final int finalSec = sec;
                                                    
                                                    // The interval goes straight to MazeManager, and
                                                    // this file makes no setDirty call for it.
                                                    MazeManager.get().setLootDropInterval(finalSec);
                                                    ctx.getSource().sendSuccess(() -> Component.literal("✅ Loot Drop Interval: " + finalSec + "s"), true);
                                                    return 1;
                                                })))
                        )
                )
        );
    }

    /**
     * Reports the message with the cross prefix to the sender only and returns 0, so callers can
     * end with return fail(...).
     */
    private static int fail(CommandContext<CommandSourceStack> ctx, String msg) {
        ctx.getSource().sendFailure(Component.literal("❌ " + msg));
        return 0;
    }

    /**
     * Completes the greedy args string one token at a time. Brigadier passes all the text after
     * the name, so the builder is moved to the start of the last space-separated token, and only
     * that token is replaced.
     */
    private static final SuggestionProvider<CommandSourceStack> MAZE_ARGS_SUGGESTIONS = (context, builder) -> {
        String remaining = builder.getRemaining();
        int lastSpace = remaining.lastIndexOf(' ');
        String currentArg = remaining;
        
        if (lastSpace >= 0) {
            // createOffset moves the replace range; without it, a suggestion would overwrite every
            // earlier token. Example: for remaining "H:10 C:RE", the last space is at index 4, so
            // the offset advances by 5 and currentArg is "C:RE".
            builder = builder.createOffset(builder.getStart() + lastSpace + 1);
            currentArg = remaining.substring(lastSpace + 1);
        }
        
        // If we are typing a key (no colon yet)
        if (currentArg.indexOf(':') == -1) {
            // With no colon the token is still a key. The full key list, each key with its
            // trailing colon, is offered and filtered by the letters typed so far.
            return SharedSuggestionProvider.suggest(List.of(
                "H:", "W:", "WW:", "C:", "F:", "P:", "EX:", "ROOM:", "ER:", "CL:", "THEME:", "T:",
                "L:", "LE:", "LC:", "LRCC:",
                "CRS:", "RS:", "RC:", "MAP:"
            ), builder);
        } else {
            // We are typing a value
            String[] parts = currentArg.split(":", 2);
            // split with limit 2 keeps everything after the first colon in the value part. Keys
            // are case-sensitive here and in applyArgs, so lowercase keys get no value
            // suggestions.
            String key = parts[0];
            // Values are matched and completed after the colon, so the key stays in place.
            builder = builder.createOffset(builder.getStart() + key.length() + 1);
            
            // Continuing the example, key "C" moves the offset 2 more, leaving "RE" to match
            // RED_CONCRETE.
            if (key.equals("C") || key.equals("F")) {
                return SharedSuggestionProvider.suggest(List.of(
                    "RED_CONCRETE", "BLUE_CONCRETE", "WHITE_CONCRETE", 
                    "BLACK_CONCRETE", "LIME_CONCRETE", "YELLOW_CONCRETE", 
                    "ORANGE_CONCRETE", "GRAY_CONCRETE"
                ), builder);
            } else if (key.equals("THEME")) {
                // Theme names are read from MazeThemeManager each time completion runs, rather
                // than taken from a fixed list.
                return SharedSuggestionProvider.suggest(MazeThemeManager.getThemeNames(), builder);
            } else if (key.equals("H")) {
                return SharedSuggestionProvider.suggest(List.of("5", "10", "15"), builder);
            } else if (key.equals("W")) {
                return SharedSuggestionProvider.suggest(List.of("1", "2", "3"), builder);
            } else if (key.equals("WW")) {
                return SharedSuggestionProvider.suggest(List.of("1", "2"), builder);
            } else if (key.equals("P")) {
                return SharedSuggestionProvider.suggest(List.of("25", "50", "100"), builder);
            } else if (key.equals("EX") || key.equals("ROOM") || key.equals("CL") || key.equals("T") || key.equals("L") || key.equals("LC") || key.equals("MAP")) {
                // Each of these keys takes a true/false value in applyArgs.
                return SharedSuggestionProvider.suggest(List.of("true", "false"), builder);
            } else if (key.equals("LE")) {
                return SharedSuggestionProvider.suggest(List.of("1", "2", "3", "4"), builder);
            } else if (key.equals("LRCC")) {
                return SharedSuggestionProvider.suggest(List.of("1", "2", "3", "4", "5"), builder);
            } else if (key.equals("ER")) {
                // ER is parsed as a float, so decimal values are offered.
                return SharedSuggestionProvider.suggest(List.of("0.1", "0.2", "0.5"), builder);
            } else if (key.equals("CRS")) {
                return SharedSuggestionProvider.suggest(Arrays.asList("3", "7", "10", "15", "20"), builder);
            } else if (key.equals("RS")) {
                // RS also takes a boolean; Arrays.asList and List.of work the same here.
                return SharedSuggestionProvider.suggest(Arrays.asList("true", "false"), builder);
            } else if (key.equals("RC")) {
                return SharedSuggestionProvider.suggest(Arrays.asList("0", "5", "10", "20"), builder);
            }
            // An unknown key gets an empty suggestion list rather than an error.
            return builder.buildFuture();
        }
    };

    /**
     * Parses space-separated KEY:value tokens into the given MazeData in order, so a key given
     * twice keeps its last value. Example: "H:10 W:2 EX:true" sets height 10, pathWidth 2 and
     * hasExits true and leaves the other fields alone.
     */
    private static void applyArgs(MazeData maze, String args) {
        // Null or empty args leave the record untouched, including the pathWidth clamp below.
        if (args == null || args.isEmpty()) return;
        // Splitting on a single space makes runs of spaces yield empty tokens, which match no key
        // and are skipped.
        String[] tokens = args.split(" ");
        for (String t : tokens) {
            // The try wraps each token separately, so a bad number such as H:abc is skipped while
            // the remaining tokens still apply.
            try {
                // Each prefix includes its colon, so WW: does not match W:, and LE:, LC: and LRCC:
                // do not match L:. Tokens matching no prefix fall through every branch and are
                // ignored.
                if (t.startsWith("H:")) maze.height = Integer.parseInt(t.substring(2));
                else if (t.startsWith("W:")) maze.pathWidth = Integer.parseInt(t.substring(2));
                else if (t.startsWith("WW:")) maze.wallWidth = Integer.parseInt(t.substring(3));
                else if (t.startsWith("C:")) maze.wallColor = t.substring(2);
                else if (t.startsWith("F:")) maze.floorColor = t.substring(2);
                else if (t.startsWith("P:")) maze.stoneChance = Integer.parseInt(t.substring(2));
                else if (t.startsWith("EX:")) maze.hasExits = Boolean.parseBoolean(t.substring(3));
                else if (t.startsWith("ROOM:")) maze.hasRoom = Boolean.parseBoolean(t.substring(5));
                else if (t.startsWith("ER:")) maze.erosion = Float.parseFloat(t.substring(3));
                else if (t.startsWith("CL:")) maze.isClosed = Boolean.parseBoolean(t.substring(3));
                else if (t.startsWith("T:")) maze.hasTorches = Boolean.parseBoolean(t.substring(2));
                else if (t.startsWith("L:")) maze.isLifeRoom = Boolean.parseBoolean(t.substring(2));
                else if (t.startsWith("LE:")) maze.exitsCount = Integer.parseInt(t.substring(3));
                else if (t.startsWith("LC:")) maze.lifeChests = Boolean.parseBoolean(t.substring(3));
                else if (t.startsWith("LRCC:")) maze.lifeRoomChestCount = Integer.parseInt(t.substring(5));
                else if (t.startsWith("CRS:")) maze.centerRoomSize = Integer.parseInt(t.substring(4));
                else if (t.startsWith("RS:")) maze.hasRooms = Boolean.parseBoolean(t.substring(3));
                else if (t.startsWith("RC:")) maze.roomsCount = Integer.parseInt(t.substring(3));
                else if (t.startsWith("MAP:")) maze.hasMap = Boolean.parseBoolean(t.substring(4));
                else if (t.startsWith("THEME:")) {
                    // The name is everything after THEME:, kept as typed.
                    maze.themeName = t.substring(6);
                    // Reload themes
                    MazeThemeManager.reload();
                }
            } catch (Exception ignored) {}
        }
        // The clamp runs after all tokens, so W:0 or a negative width ends up as 1. Other numbers,
        // such as height, are not clamped here.
        if (maze.pathWidth < 1) maze.pathWidth = 1;
    }

    /**
     * Rebuilds a maze from its stored corners. It clears old items and zombies, removes the
     * record, re-seeds the pending corners and calls createMaze.
     */
    private static int rebuildMaze(CommandContext<CommandSourceStack> ctx, String name, String args) {
        MazeSavedData data = MazeManager.get().getSavedData();
        MazeData existing = data.getMaze(name);
        if (existing == null) return fail(ctx, "Maze '" + name + "' not found!");

        // Preserve positions
        BlockPos p1 = existing.pos1;
        BlockPos p2 = existing.pos2;
        // The height is read before deleteMaze, so the item sweep can still use the old value.
        int h = existing.height;

        // Clean old
        ServerLevel level = ctx.getSource().getLevel();
        BoundingBox box = BoundingBox.fromCorners(p1, p2);
        // Expand area to catch old items floating above
        int yMax = box.minY() + h + 5; 
        // The AABB's top is yMax itself, so the sweep reaches minY + h + 5. Example: minY 64 and
        // height 10 sweep up to y 79.
        AABB aabb = new AABB(box.minX(), box.minY(), box.minZ(), box.maxX() + 1, yMax, box.maxZ() + 1);
        List<ItemEntity> items = level.getEntitiesOfClass(ItemEntity.class, aabb);
        items.forEach(Entity::discard);
        ZombieManager.get().killAll(level, name);

        data.deleteMaze(name);
        // Deleting the record lets createMaze's existing-name check pass. createMaze reads corners
        // only from the pending maps, so putting them back there is how it finds them.
        data.pendingPos1.put(name, p1);
        data.pendingPos2.put(name, p2);

        // The rebuilt maze starts from a fresh MazeData, so only the given args and the defaults
        // apply. Settings from the old maze are not carried over, apart from the corners. If
        // createMaze refuses (a collision), the old record is put back.
        int result = createMaze(ctx, name, args);
        if (result == 0) data.getAllMazes().put(name, existing);
        return result;
    }

    /**
     * Creates a maze record from the pending corners and generates it. Checks run in order: both
     * corners present, no existing record, then no collision. Each refusal returns 0 before any
     * record is created.
     */
    private static int createMaze(CommandContext<CommandSourceStack> ctx, String name, String args) {
        MazeSavedData data = MazeManager.get().getSavedData();
        BlockPos p1 = data.pendingPos1.get(name);
        BlockPos p2 = data.pendingPos2.get(name);
        
        if (p1 == null || p2 == null) {
            return fail(ctx, "Set pos1 and pos2 for '" + name + "' first using /maze pos1/pos2 <name>!");
        }
        
        if (data.getMaze(name) != null) {
            return fail(ctx, "Maze '" + name + "' already exists!");
        }

        // Parse args on temp object to check size constraints
        MazeData temp = new MazeData(name);
        // Args are first parsed onto a throwaway MazeData. This way the height, which sets the top
        // of the box, is known before the collision check, without altering saved data.
        applyArgs(temp, args);
        int h = temp.height;

        // Check collision
        int x1 = Math.min(p1.getX(), p2.getX());
        int y1 = Math.min(p1.getY(), p2.getY());
        int z1 = Math.min(p1.getZ(), p2.getZ());
        int x2 = Math.max(p1.getX(), p2.getX());
        int z2 = Math.max(p1.getZ(), p2.getZ());
        // The box runs from the lower corner's Y up h blocks, and the upper corner's Y is not
        // used. Example: corners at y 64 and 70 with H:10 give y 64 to 73.
        int y2 = y1 + h - 1;
        BoundingBox newBox = new BoundingBox(x1, y1, z1, x2, y2, z2);
        
        if (data.checkCollision(newBox)) {
            return fail(ctx, "Collision detected with another maze!");
        }

        // Only now is a record created in the saved data. The fields set by applyArgs are then
        // copied over from temp; fields it never sets, such as zombieCount and chestCount, are not
        // copied.
        MazeData maze = data.createMaze(name);
        maze.pos1 = p1;
        maze.pos2 = p2;
        // Apply temp props
        maze.height = temp.height;
        maze.pathWidth = temp.pathWidth;
        maze.wallWidth = temp.wallWidth;
        maze.wallColor = temp.wallColor;
        maze.floorColor = temp.floorColor;
        maze.stoneChance = temp.stoneChance;
        maze.hasExits = temp.hasExits;
        maze.exitsCount = temp.exitsCount;
        maze.hasRoom = temp.hasRoom;
        maze.erosion = temp.erosion;
        maze.isClosed = temp.isClosed;
        maze.themeName = temp.themeName;
        
        // Advanced
        maze.hasTorches = temp.hasTorches;
        maze.isLifeRoom = temp.isLifeRoom;
        maze.lifeChests = temp.lifeChests;
        maze.lifeRoomChestCount = temp.lifeRoomChestCount;
        maze.centerRoomSize = temp.centerRoomSize;
        maze.hasRooms = temp.hasRooms;
        maze.roomsCount = temp.roomsCount;
        maze.hasMap = temp.hasMap;

        // The generator gets the same box that passed the collision check, so the built height
        // matches what was checked.
        MazeGenerator.generate(ctx.getSource().getLevel(), newBox, maze, false);
        data.setDirty();
        // The message shows None when the theme name is empty.
        ctx.getSource().sendSuccess(() -> Component.literal("✨ Created Maze '" + name + "' (Theme: " + (maze.themeName.isEmpty() ? "None" : maze.themeName) + ")"), true);
        return 1;
    }

    /**
     * Unlike rebuild, refresh changes the existing record in place: only the keys in args are
     * overwritten, so earlier settings persist. Themes are reloaded before args are applied, and
     * the record is marked dirty before MazeManager.refreshMaze is called with the level and name.
     */
    private static int refreshMazeCmd(CommandContext<CommandSourceStack> ctx, String name, String args) {
        MazeSavedData data = MazeManager.get().getSavedData();
        MazeData maze = data.getMaze(name);
        if (maze == null) return fail(ctx, "Maze not found!");
        MazeThemeManager.reload();
        applyArgs(maze, args);
        data.setDirty();
        MazeManager.get().refreshMaze(ctx.getSource().getLevel(), name);
        ctx.getSource().sendSuccess(() -> Component.literal("✨ Refreshed maze '" + name + "'"), true);
        return 1;
    }
}
