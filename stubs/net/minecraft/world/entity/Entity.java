// Stand-in for the game: an entity with a position, tags and a custom name.
package net.minecraft.world.entity;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;

public class Entity {
    private static int nextId = 1;

    private final int id = nextId++;
    protected Level level;
    protected UUID uuid = UUID.randomUUID();
    protected double x, y, z;
    protected float yRot, xRot;
    private final Set<String> tags = new LinkedHashSet<>();
    private Component customName;
    private boolean customNameVisible;
    private boolean removed;

    public Entity(Level level) {
        this.level = level;
    }

    public int getId() { return id; }
    public Level level() { return level; }
    public UUID getUUID() { return uuid; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    public BlockPos blockPosition() { return BlockPos.containing(getX(), getY(), getZ()); }
    public DamageSources damageSources() { return level.damageSources(); }

    public Set<String> entityTags() { return tags; }
    public boolean addTag(String tag) { return tags.add(tag); }

    public Component getCustomName() { return customName; }
    public void setCustomName(Component name) { customName = name; }
    public void setCustomNameVisible(boolean visible) { customNameVisible = visible; }
    public boolean isCustomNameVisible() { return customNameVisible; }

    public void snapTo(double x, double y, double z, float yRot, float xRot) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public void teleportTo(double x, double y, double z) {
        snapTo(x, y, z, yRot, xRot);
    }

    /**
     * Ignores the level, the relative set and the camera flag and always returns true, while the
     * game can move the entity to another dimension and can return false.
     */
    public boolean teleportTo(ServerLevel level, double x, double y, double z, Set<?> relative, float yRot, float xRot, boolean resetCamera) {
        snapTo(x, y, z, yRot, xRot);
        return true;
    }

    public boolean isRemoved() { return removed; }

    public void discard() {
        removed = true;
        level.entities.remove(this);
    }

    public void kill(ServerLevel level) { discard(); }

    public String kind() { return getClass().getSimpleName(); }
}
