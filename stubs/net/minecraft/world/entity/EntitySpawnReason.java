// Stand-in for the game: why an entity spawns.
package net.minecraft.world.entity;

public enum EntitySpawnReason {
    NATURAL, CHUNK_GENERATION, STRUCTURE, SPAWNER, COMMAND, SPAWN_EGG, EVENT
}
