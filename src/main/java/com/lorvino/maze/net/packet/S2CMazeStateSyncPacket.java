/*
 * Sends the client a snapshot of every maze's state by name, plus a flag telling the client
 * whether to open the GUI. encode and the buffer constructor walk each entry in the same fixed
 * field order. Any field that is added, removed or moved must therefore change in both places, or
 * every later field is misread. On the client, handle passes the decoded map to
 * ClientPacketHandlers.handleState. ClientMazeInfo is the mutable record that both sides fill.
 */
package com.lorvino.maze.net.packet;

import com.lorvino.maze.client.ClientPacketHandlers;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.event.network.CustomPayloadEvent;

public class S2CMazeStateSyncPacket {
    private final boolean openGui;
    /**
     * Held by reference; on the sending side it is the very map the request handler built.
     */
    private final Map<String, ClientMazeInfo> mazes;

    public S2CMazeStateSyncPacket(boolean openGui, Map<String, ClientMazeInfo> mazes) {
        this.openGui = openGui;
        this.mazes = mazes;
    }

    public S2CMazeStateSyncPacket(FriendlyByteBuf buf) {
        this.openGui = buf.readBoolean();
        // The count comes first so the loop knows how many entries follow; a count of 0 yields an
        // empty map.
        int size = buf.readInt();
        this.mazes = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            String name = buf.readUtf();
            boolean hasPos1 = buf.readBoolean();
            boolean hasPos2 = buf.readBoolean();
            boolean isCreated = buf.readBoolean();
            boolean isRunning = buf.readBoolean();
            
            int height = buf.readInt();
            int pathWidth = buf.readInt();
            int wallWidth = buf.readInt();
            // A null string on the server side arrives here as an empty string, not null.
            String wallColor = buf.readUtf();
            String floorColor = buf.readUtf();
            String themeName = buf.readUtf();
            
            boolean hasExits = buf.readBoolean();
            int exitsCount = buf.readInt();
            
            boolean hasRoom = buf.readBoolean();
            boolean isClosed = buf.readBoolean();
            boolean hasTorches = buf.readBoolean();
            boolean isLifeRoom = buf.readBoolean();
            boolean lifeChests = buf.readBoolean();
            int lifeRoomChestCount = buf.readInt();
            
            boolean mobSpawnBanned = buf.readBoolean();
            int centerRoomSize = buf.readInt();
            boolean hasRooms = buf.readBoolean();
            int roomsCount = buf.readInt();
            boolean hasMap = buf.readBoolean();
            int stoneChance = buf.readInt();
            float erosion = buf.readFloat();
            
            int timer = buf.readInt();
            int zombieCount = buf.readInt();
            int chestCount = buf.readInt();
            
            // hasPos1 and hasPos2 are separate from whether a position follows: a pending corner
            // can give hasPos1 true with no pos1 sent.
            ClientMazeInfo info = new ClientMazeInfo(hasPos1, hasPos2, isCreated, isRunning);
            info.height = height;
            info.pathWidth = pathWidth;
            info.wallWidth = wallWidth;
            info.wallColor = wallColor;
            info.floorColor = floorColor;
            info.themeName = themeName;
            info.hasExits = hasExits;
            info.exitsCount = exitsCount;
            info.hasRoom = hasRoom;
            info.isClosed = isClosed;
            info.hasTorches = hasTorches;
            info.isLifeRoom = isLifeRoom;
            info.lifeChests = lifeChests;
            info.lifeRoomChestCount = lifeRoomChestCount;
            info.mobSpawnBanned = mobSpawnBanned;
            info.centerRoomSize = centerRoomSize;
            info.hasRooms = hasRooms;
            info.roomsCount = roomsCount;
            info.hasMap = hasMap;
            info.stoneChance = stoneChance;
            info.erosion = erosion;
            info.timer = timer;
            info.zombieCount = zombieCount;
            info.chestCount = chestCount;

            // Each position is preceded by a presence flag; when that flag is false the field
            // stays null.
            if (buf.readBoolean()) {
                info.pos1 = buf.readBlockPos();
            }
            if (buf.readBoolean()) {
                info.pos2 = buf.readBlockPos();
            }
            
            this.mazes.put(name, info);
        }
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeBoolean(openGui);
        // Entries follow the map's iteration order, which is not fixed, but the client map is
        // keyed by name anyway.
        buf.writeInt(mazes.size());
        for (Map.Entry<String, ClientMazeInfo> entry : mazes.entrySet()) {
            ClientMazeInfo info = entry.getValue();
            buf.writeUtf(entry.getKey());
            buf.writeBoolean(info.hasPos1);
            buf.writeBoolean(info.hasPos2);
            buf.writeBoolean(info.isCreated);
            buf.writeBoolean(info.isRunning);
            
            buf.writeInt(info.height);
            buf.writeInt(info.pathWidth);
            buf.writeInt(info.wallWidth);
            // Nulls are written as empty strings, so the client cannot tell a missing colour or
            // theme from an empty one.
            buf.writeUtf(info.wallColor != null ? info.wallColor : "");
            buf.writeUtf(info.floorColor != null ? info.floorColor : "");
            buf.writeUtf(info.themeName != null ? info.themeName : "");
            
            buf.writeBoolean(info.hasExits);
            buf.writeInt(info.exitsCount);
            
            buf.writeBoolean(info.hasRoom);
            buf.writeBoolean(info.isClosed);
            buf.writeBoolean(info.hasTorches);
            buf.writeBoolean(info.isLifeRoom);
            buf.writeBoolean(info.lifeChests);
            buf.writeInt(info.lifeRoomChestCount);
            
            buf.writeBoolean(info.mobSpawnBanned);
            buf.writeInt(info.centerRoomSize);
            buf.writeBoolean(info.hasRooms);
            buf.writeInt(info.roomsCount);
            buf.writeBoolean(info.hasMap);
            buf.writeInt(info.stoneChance);
            buf.writeFloat(info.erosion);
            
            buf.writeInt(info.timer);
            buf.writeInt(info.zombieCount);
            buf.writeInt(info.chestCount);
            
            // Presence flag first, then the packed position, matching the two reads at the end of
            // each decoded entry.
            buf.writeBoolean(info.pos1 != null);
            if (info.pos1 != null) buf.writeBlockPos(info.pos1);
            buf.writeBoolean(info.pos2 != null);
            if (info.pos2 != null) buf.writeBlockPos(info.pos2);
        }
    }

    public void handle(CustomPayloadEvent.Context ctx) {
        // Queued so that handleState runs on the client's main thread rather than the network
        // thread.
        ctx.enqueueWork(() -> ClientPacketHandlers.handleState(openGui, mazes));
        ctx.setPacketHandled(true);
    }

    /**
     * Only the four constructor arguments are required. Every other field starts at the default
     * shown and is overwritten when decoded or when the server copies a saved maze in, so an entry
     * for a pending-only name carries these defaults.
     */
    public static class ClientMazeInfo {
        public boolean hasPos1;
        public boolean hasPos2;
        public boolean isCreated;
        public boolean isRunning;
        /**
         * Default interval in seconds; the server replaces it with each saved maze's
         * intervalSeconds.
         */
        public int timer = 600 ;
        public int zombieCount = 0;
        public int chestCount = 0;
        public BlockPos pos1;
        public BlockPos pos2;
        
        public int height = 5;
        public int pathWidth = 1;
        public int wallWidth = 1;
        public String wallColor = "RED_CONCRETE";
        public String floorColor = "BLUE_CONCRETE";
        public String themeName = "";
        public boolean hasExits = true;
        public int exitsCount = 1;
        public boolean hasRoom = true;
        public boolean isClosed = false;
        public boolean hasTorches = false;
        public boolean isLifeRoom = false;
        public boolean lifeChests = false;
        public int lifeRoomChestCount = 3;
        public boolean mobSpawnBanned = false;
        public int centerRoomSize = 7;
        public boolean hasRooms = false;
        public int roomsCount = 0;
        public boolean hasMap = false;
        public int stoneChance = 0;
        public float erosion = 0.0f;

        public ClientMazeInfo(boolean hasPos1, boolean hasPos2, boolean isCreated, boolean isRunning) {
            this.hasPos1 = hasPos1;
            this.hasPos2 = hasPos2;
            this.isCreated = isCreated;
            this.isRunning = isRunning;
        }
    }
}
