/*
 * Keeps every named maze definition, plus the corner positions picked for mazes, and persists them
 * through the world's saved-data system. Mazes live in a map keyed by name. Creating or deleting a
 * maze marks the data dirty so it gets written out. The codec on TYPE turns the whole object into
 * one compound tag through save and rebuilds it through load. checkCollision lets a caller test a
 * proposed region against the boxes of stored mazes.
 */
package com.lorvino.maze.logic;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public class MazeSavedData extends SavedData {
    /**
     * The codec maps a compound tag to a fresh instance through load, and an instance back through
     * save into a new empty tag, so the keys used by both methods must stay in step.
     */
    public static final SavedDataType<MazeSavedData> TYPE = new SavedDataType<>(Identifier.fromNamespaceAndPath("minecraft", "maze_data"), MazeSavedData::new,
            CompoundTag.CODEC.xmap(MazeSavedData::load, data -> data.save(new CompoundTag())), null);

    /**
     * Keyed by maze name; save stores only the values and load rebuilds each key from the stored
     * maze's own name, so a later entry with a repeated name replaces the earlier one.
     */
    private final Map<String, MazeData> mazes = new HashMap<>();

    // Pending corner selections, keyed by maze name
    public Map<String, BlockPos> pendingPos1 = new HashMap<>();
    /**
     * Keyed by maze name like pendingPos1; edits to either public map do not call setDirty, so
     * whoever edits them must mark the data dirty for the edit to be saved.
     */
    public Map<String, BlockPos> pendingPos2 = new HashMap<>();


    public MazeData getMaze(String name) {
        return mazes.get(name);
    }

    public MazeData createMaze(String name) {
        // Returns null and keeps the existing maze when the name is already taken.
        if (mazes.containsKey(name))
            return null;
        MazeData maze = new MazeData(name);
        mazes.put(name, maze);
        setDirty();
        return maze;
    }

    public boolean deleteMaze(String name) {
        if (mazes.remove(name) != null) {
            setDirty();
            return true;
        }
        return false;
    }

    /**
     * Returns the live map, so changes made through it bypass setDirty.
     */
    public Map<String, MazeData> getAllMazes() {
        return mazes;
    }

    public boolean checkCollision(BoundingBox newBox) {
        if (newBox == null) return false;
        for (MazeData maze : mazes.values()) {
            if (maze.pos1 == null || maze.pos2 == null) continue;
            
            int x1 = Math.min(maze.pos1.getX(), maze.pos2.getX());
            int y1 = Math.min(maze.pos1.getY(), maze.pos2.getY());
            int z1 = Math.min(maze.pos1.getZ(), maze.pos2.getZ());
            int x2 = Math.max(maze.pos1.getX(), maze.pos2.getX());
            int z2 = Math.max(maze.pos1.getZ(), maze.pos2.getZ());
            
            // The vertical span starts at the lower corner and covers at least three blocks:
            // corners at y 64 and 70 with height 2 give y1 64, safeH 3 and y2 66, so the upper
            // corner's y only matters through the min.
            int safeH = Math.max(3, maze.height);
            int y2 = y1 + safeH - 1;
            
            BoundingBox existing = new BoundingBox(x1, y1, z1, x2, y2, z2);
            if (existing.intersects(newBox)) {
                return true;
            }
        }
        return false;
    }

    public CompoundTag save(CompoundTag tag) {
        ListTag mazesTag = new ListTag();
        for (MazeData m : mazes.values()) {
            CompoundTag mTag = new CompoundTag();
            m.save(mTag);
            mazesTag.add(mTag);
        }
        tag.put("mazes", mazesTag);
        
        CompoundTag pendingTag1 = new CompoundTag();
        pendingPos1.forEach((k, v) -> pendingTag1.putLong(k, v.asLong()));
        tag.put("pendingPos1", pendingTag1);
        
        CompoundTag pendingTag2 = new CompoundTag();
        pendingPos2.forEach((k, v) -> pendingTag2.putLong(k, v.asLong()));
        tag.put("pendingPos2", pendingTag2);

        return tag;
    }

    public static MazeSavedData load(CompoundTag tag) {
        MazeSavedData data = new MazeSavedData();
        if (tag.contains("mazes")) {
            ListTag mazesTag = tag.getListOrEmpty("mazes");
            for (int i = 0; i < mazesTag.size(); i++) {
                CompoundTag mTag = mazesTag.getCompoundOrEmpty(i);
                MazeData m = MazeData.load(mTag);
                data.mazes.put(m.name, m);
            }
        }
        if (tag.contains("pendingPos1")) {
            CompoundTag pendingTag1 = tag.getCompoundOrEmpty("pendingPos1");
            for (String k : pendingTag1.keySet()) {
                data.pendingPos1.put(k, BlockPos.of(pendingTag1.getLongOr(k, 0L)));
            }
        }
        if (tag.contains("pendingPos2")) {
            CompoundTag pendingTag2 = tag.getCompoundOrEmpty("pendingPos2");
            for (String k : pendingTag2.keySet()) {
                data.pendingPos2.put(k, BlockPos.of(pendingTag2.getLongOr(k, 0L)));
            }
        }
        return data;
    }
}
