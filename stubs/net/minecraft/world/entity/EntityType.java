// Stand-in for the game: an entity kind that can create its entities.
package net.minecraft.world.entity;

import java.util.function.Function;

import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public final String name;
    public final Class<T> type;
    private final Function<Level, T> factory;

    public EntityType(String name, Class<T> type, Function<Level, T> factory) {
        this.name = name;
        this.type = type;
        this.factory = factory;
    }

    /**
     * The spawn reason is ignored here.
     */
    public T create(Level level, EntitySpawnReason reason) { return factory.apply(level); }

    @Override
    public String toString() { return "minecraft:" + name; }
}
