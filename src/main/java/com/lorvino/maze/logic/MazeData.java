/*
 * Holds the settings and runtime values for one maze as public mutable fields, plus a per-player
 * win tally, and converts them to and from an NBT CompoundTag for saving. load builds a fresh
 * instance, so keys absent from the tag leave the fields other than name at their defaults. The
 * two getEffective methods turn an explicit zombie or chest count, when set, or else the footprint
 * between pos1 and pos2, into the number to use.
 */
package com.lorvino.maze.logic;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;

public class MazeData {
    public String name;
    /**
     * Opposite corners of the maze; the size-based counts need both and return fixed defaults
     * without them.
     */
    public BlockPos pos1 = null;
    public BlockPos pos2 = null;
    public BlockPos center = null;
    public BlockPos entrancePos = null;
    public int height = 5;
    public int pathWidth = 1;
    public int wallWidth = 1;
    public String wallColor = "RED_CONCRETE";
    public String floorColor = "BLUE_CONCRETE";
    public int stoneChance = 0;
    public boolean hasExits = true;
    public boolean hasRoom = true;
    public float erosion = 0.0f;
    public boolean isClosed = false;
    public String themeName = "";
    public boolean hasTorches = false;
    public boolean isLifeRoom = false;
    public int exitsCount = 4;
    public boolean lifeChests = false;
    public int lifeRoomChestCount = 3;
    public boolean mobSpawnBanned = false;
    public int centerRoomSize = 7;
    public boolean hasRooms = false;
    public int roomsCount = 0;
    public boolean hasMap = false;
    public boolean running = false;
    public int intervalSeconds = 600;
    /**
     * Copied from intervalSeconds when the object is built, so a new maze starts with a full
     * 600-second interval; changing intervalSeconds later does not update it.
     */
    public int remainingSeconds = intervalSeconds;
    /**
     * Null means no explicit count, so getEffectiveZombieCount works one out from the maze size;
     * chestCount follows the same rule.
     */
    public Integer zombieCount = null;
    public Integer chestCount = null;
    public int zombieTtlSeconds = 120;
    public int difficulty = 0;
    public int lootChancePercent = 20;

    /**
     * Private so the tally changes only through addWin and resetWins, and is written and read by
     * save and load.
     */
    private final Map<UUID, Integer> playerWins = new HashMap<>();

    public MazeData(String name) {
        this.name = name;
    }

    public void addWin(UUID playerId) {
        // A player's first win stores 1, since a missing entry counts as 0.
        playerWins.put(playerId, playerWins.getOrDefault(playerId, 0) + 1);
    }

    public int getWins(UUID playerId) {
        return playerWins.getOrDefault(playerId, 0);
    }

    public void resetWins() {
        playerWins.clear();
    }

    public CompoundTag save(CompoundTag tag) {
        tag.putString("name", name);
        // Each position is packed into one long by BlockPos.asLong and written only when set, so
        // load can tell an unset position by its absent key.
        if (pos1 != null) tag.putLong("pos1", pos1.asLong());
        if (pos2 != null) tag.putLong("pos2", pos2.asLong());
        if (center != null) tag.putLong("center", center.asLong());
        if (entrancePos != null) tag.putLong("entrancePos", entrancePos.asLong());
        tag.putInt("height", height);
        tag.putInt("pathWidth", pathWidth);
        tag.putInt("wallWidth", wallWidth);
        tag.putString("wallColor", wallColor);
        tag.putString("floorColor", floorColor);
        tag.putInt("stoneChance", stoneChance);
        tag.putBoolean("hasExits", hasExits);
        tag.putBoolean("hasRoom", hasRoom);
        tag.putFloat("erosion", erosion);
        tag.putBoolean("isClosed", isClosed);
        tag.putString("themeName", themeName);
        tag.putBoolean("hasTorches", hasTorches);
        tag.putBoolean("hasTorches", hasTorches);
        tag.putBoolean("isLifeRoom", isLifeRoom);
        tag.putInt("exitsCount", exitsCount);
        tag.putBoolean("lifeChests", lifeChests);
        tag.putInt("lifeRoomChestCount", lifeRoomChestCount);
        tag.putBoolean("mobSpawnBanned", mobSpawnBanned);
        tag.putInt("centerRoomSize", centerRoomSize);
        tag.putBoolean("hasRooms", hasRooms);
        tag.putInt("roomsCount", roomsCount);
        tag.putBoolean("hasMap", hasMap);
        tag.putBoolean("running", running);
        tag.putInt("intervalSeconds", intervalSeconds);
        tag.putInt("remainingSeconds", remainingSeconds);
        // Only explicit counts are written; a null count leaves no key, and load then keeps it
        // null.
        if (zombieCount != null) tag.putInt("zombieCount", zombieCount);
        if (chestCount != null) tag.putInt("chestCount", chestCount);
        tag.putInt("zombieTtlSeconds", zombieTtlSeconds);
        tag.putInt("difficulty", difficulty);
        tag.putInt("lootChancePercent", lootChancePercent);

        CompoundTag winsTag = new CompoundTag();
        // Player IDs are stored as UUID strings because compound keys are strings.
        playerWins.forEach((uuid, count) -> winsTag.putInt(uuid.toString(), count));
        tag.put("playerWins", winsTag);

        return tag;
    }

    public static MazeData load(CompoundTag tag) {
        MazeData data = new MazeData(tag.getStringOr("name", ""));
        // From here most values are read only when their key exists, so a tag lacking keys keeps
        // the field defaults for them.
        if (tag.contains("pos1")) data.pos1 = BlockPos.of(tag.getLongOr("pos1", 0));
        if (tag.contains("pos2")) data.pos2 = BlockPos.of(tag.getLongOr("pos2", 0));
        if (tag.contains("center")) data.center = BlockPos.of(tag.getLongOr("center", 0));
        if (tag.contains("entrancePos")) data.entrancePos = BlockPos.of(tag.getLongOr("entrancePos", 0));
        if (tag.contains("height")) data.height = tag.getIntOr("height", 0);
        if (tag.contains("pathWidth")) data.pathWidth = tag.getIntOr("pathWidth", 0);
        if (tag.contains("wallWidth")) data.wallWidth = tag.getIntOr("wallWidth", 0);
        if (tag.contains("wallColor")) data.wallColor = tag.getStringOr("wallColor", "");
        if (tag.contains("floorColor")) data.floorColor = tag.getStringOr("floorColor", "");
        if (tag.contains("stoneChance")) data.stoneChance = tag.getIntOr("stoneChance", 0);
        if (tag.contains("hasExits")) data.hasExits = tag.getBooleanOr("hasExits", false);
        if (tag.contains("hasRoom")) data.hasRoom = tag.getBooleanOr("hasRoom", false);
        if (tag.contains("erosion")) data.erosion = tag.getFloatOr("erosion", 0);
        if (tag.contains("isClosed")) data.isClosed = tag.getBooleanOr("isClosed", false);
        if (tag.contains("themeName")) data.themeName = tag.getStringOr("themeName", "");
        if (tag.contains("hasTorches")) data.hasTorches = tag.getBooleanOr("hasTorches", false);
        if (tag.contains("isLifeRoom")) data.isLifeRoom = tag.getBooleanOr("isLifeRoom", false);
        if (tag.contains("exitsCount")) data.exitsCount = tag.getIntOr("exitsCount", 0);
        if (tag.contains("lifeChests")) data.lifeChests = tag.getBooleanOr("lifeChests", false);
        if (tag.contains("lifeRoomChestCount")) data.lifeRoomChestCount = tag.getIntOr("lifeRoomChestCount", 0);
        if (tag.contains("mobSpawnBanned")) data.mobSpawnBanned = tag.getBooleanOr("mobSpawnBanned", false);
        if (tag.contains("centerRoomSize")) data.centerRoomSize = tag.getIntOr("centerRoomSize", 0);
        if (tag.contains("hasRooms")) data.hasRooms = tag.getBooleanOr("hasRooms", false);
        if (tag.contains("roomsCount")) data.roomsCount = tag.getIntOr("roomsCount", 0);
        if (tag.contains("hasMap")) data.hasMap = tag.getBooleanOr("hasMap", false);
        // These keys have no contains check; a missing key falls back to the field's default.
        data.running = tag.getBooleanOr("running", false);
        data.intervalSeconds = tag.getIntOr("intervalSeconds", data.intervalSeconds);
        data.remainingSeconds = tag.getIntOr("remainingSeconds", data.remainingSeconds);
        if (tag.contains("zombieCount")) data.zombieCount = tag.getIntOr("zombieCount", 0);
        if (tag.contains("chestCount")) data.chestCount = tag.getIntOr("chestCount", 0);
        data.zombieTtlSeconds = tag.getIntOr("zombieTtlSeconds", data.zombieTtlSeconds);
        data.difficulty = tag.getIntOr("difficulty", 0);
        data.lootChancePercent = tag.getIntOr("lootChancePercent", data.lootChancePercent);

        if (tag.contains("playerWins")) {
            CompoundTag winsTag = tag.getCompoundOrEmpty("playerWins");
            for (String key : winsTag.keySet()) {
                try {
                    // A key that is not a valid UUID throws here and is skipped, so one bad entry
                    // does not stop the rest from loading.
                    data.playerWins.put(UUID.fromString(key), winsTag.getIntOr(key, 0));
                } catch (Exception ignored) {}
            }
        }

        return data;
    }

    /**
     * Uses the explicit count if set; otherwise one zombie per 20 blocks of footprint, clamped to
     * 1 through 10. A 9 by 9 maze has 81 blocks and gets 4, a 21 by 21 maze has 441 and gets 22
     * capped to 10, and a 3 by 3 maze gets 0 raised to 1.
     */
    public int getEffectiveZombieCount() {
        if (zombieCount != null) return zombieCount;
        if (pos1 == null || pos2 == null) return 5;
        // The +1 counts both corner columns, so corners at x 0 and x 8 give a width of 9.
        int width = Math.abs(pos2.getX() - pos1.getX()) + 1;
        int depth = Math.abs(pos2.getZ() - pos1.getZ()) + 1;
        int size = width * depth;
        int count = size / 20;
        return Math.max(1, Math.min(count, 10));
    }

    /**
     * Uses the explicit count if set; otherwise one chest per 30 blocks of footprint, clamped to 1
     * through 6, so 441 blocks give 14 capped to 6.
     */
    public int getEffectiveChestCount() {
        if (chestCount != null) return chestCount;
        if (pos1 == null || pos2 == null) return 3;
        int width = Math.abs(pos2.getX() - pos1.getX()) + 1;
        int depth = Math.abs(pos2.getZ() - pos1.getZ()) + 1;
        int size = width * depth;
        int count = size / 30;
        
        // A life-room maze ignores that count: it gets 2 chests, or 3 once the footprint passes
        // 2000 blocks, as a 50 by 50 maze at 2500 does.
        if (isLifeRoom) {
            return 2 + (size > 2000 ? 1 : 0);
        }

        return Math.max(1, Math.min(count, 6));
    }
}
