/*
 * Carries a client's request for the maze list, with an empty payload, and answers it on the
 * server. The handler queues its work off the network thread and checks that the sender holds
 * gamemaster permission. It then merges the pending corner selections with the saved mazes into
 * one entry per name. The result goes back to that player only, as a state sync packet that does
 * not open the GUI.
 */
package com.lorvino.maze.net.packet;

import com.lorvino.maze.logic.MazeData;
import com.lorvino.maze.logic.MazeManager;
import com.lorvino.maze.logic.MazeSavedData;
import com.lorvino.maze.net.Network;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permissions;
import net.minecraftforge.event.network.CustomPayloadEvent;

public class C2SRequestMazeStatePacket {

    public C2SRequestMazeStatePacket() {
    }

    /**
     * Nothing is read because encode writes nothing.
     */
    public C2SRequestMazeStatePacket(FriendlyByteBuf buf) {
    }

    public void encode(FriendlyByteBuf buf) {
    }

    public void handle(CustomPayloadEvent.Context ctx) {
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            // A missing sender, or one without gamemaster permission, gets no reply at all.
            if (player != null && player.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER)) {
                MazeSavedData data = MazeManager.get().getSavedData();
                Map<String, S2CMazeStateSyncPacket.ClientMazeInfo> mazes = new HashMap<>();

                // Pending corners set only the flags, not the positions: a name with only a
                // pending first corner arrives with hasPos1 true, pos1 null and every other field
                // at its ClientMazeInfo default.
                for (String name : data.pendingPos1.keySet()) {
                    mazes.computeIfAbsent(name, k -> new S2CMazeStateSyncPacket.ClientMazeInfo(false, false, false, false)).hasPos1 = true;
                }
                for (String name : data.pendingPos2.keySet()) {
                    mazes.computeIfAbsent(name, k -> new S2CMazeStateSyncPacket.ClientMazeInfo(false, false, false, false)).hasPos2 = true;
                }
                // Saved mazes then override those defaults, but a saved maze whose pos1 is null
                // still keeps hasPos1 true if a pending first corner exists under its name.
                for (Map.Entry<String, MazeData> entry : data.getAllMazes().entrySet()) {
                    S2CMazeStateSyncPacket.ClientMazeInfo info = mazes.computeIfAbsent(entry.getKey(), k -> new S2CMazeStateSyncPacket.ClientMazeInfo(false, false, false, false));
                    MazeData maze = entry.getValue();
                    info.isCreated = true;
                    if (maze.pos1 != null) {
                        info.hasPos1 = true;
                        info.pos1 = maze.pos1;
                    }
                    if (maze.pos2 != null) {
                        info.hasPos2 = true;
                        info.pos2 = maze.pos2;
                    }
                    info.isRunning = maze.running;
                    info.height = maze.height;
                    info.timer = maze.intervalSeconds;
                    // Null counts are sent as 0 because the packet writes plain ints.
                    info.zombieCount = maze.zombieCount != null ? maze.zombieCount : 0;
                    info.chestCount = maze.chestCount != null ? maze.chestCount : 0;
                    info.pathWidth = maze.pathWidth;
                    info.wallWidth = maze.wallWidth;
                    info.wallColor = maze.wallColor;
                    info.floorColor = maze.floorColor;
                    info.themeName = maze.themeName;
                    info.hasExits = maze.hasExits;
                    info.exitsCount = maze.exitsCount;
                    info.hasRoom = maze.hasRoom;
                    info.isClosed = maze.isClosed;
                    info.hasTorches = maze.hasTorches;
                    info.isLifeRoom = maze.isLifeRoom;
                    info.lifeChests = maze.lifeChests;
                    info.lifeRoomChestCount = maze.lifeRoomChestCount;
                    info.mobSpawnBanned = maze.mobSpawnBanned;
                    info.centerRoomSize = maze.centerRoomSize;
                    info.hasRooms = maze.hasRooms;
                    info.roomsCount = maze.roomsCount;
                    info.hasMap = maze.hasMap;
                    info.stoneChance = maze.stoneChance;
                    info.erosion = maze.erosion;
                }

                Network.sendToPlayer(player, new S2CMazeStateSyncPacket(false, mazes));
            }
        });
        // Marked handled at once, before the queued work has run.
        ctx.setPacketHandled(true);
    }
}
