// Stand-in for the game: a world of blocks by position (air elsewhere), block entities and entities.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class Level {
    public static final ResourceKey<Level> OVERWORLD = new ResourceKey<>(Identifier.parse("overworld"));

    public final Map<BlockPos, BlockState> blocks = new HashMap<>();
    public final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    public final List<Entity> entities = new ArrayList<>();
    public long gameTime;
    public BlockPos spawn = new BlockPos(0, 64, 0);
    private final DamageSources damageSources = new DamageSources();
    private final RegistryAccess registryAccess = new RegistryAccess();

    public record RespawnData(BlockPos pos) {
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    /** Sets the block; a chest or sign gets a fresh block entity, any other block none. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // The flags are ignored, and the result is true even when nothing changes, while the game
        // returns false for an unchanged block.
        BlockPos key = new BlockPos(pos.getX(), pos.getY(), pos.getZ());
        if (state.isAir()) blocks.remove(key);
        else blocks.put(key, state);
        blockEntities.remove(key);
        if (state.is(Blocks.CHEST)) blockEntities.put(key, new ChestBlockEntity());
        if (state.is(Blocks.OAK_WALL_SIGN)) blockEntities.put(key, new SignBlockEntity());
        return true;
    }

    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    /**
     * Always true here; in the game, an unloaded chunk gives false.
     */
    public boolean hasChunkAt(BlockPos pos) { return true; }

    public long getGameTime() { return gameTime; }

    public RespawnData getRespawnData() { return new RespawnData(spawn); }

    public ResourceKey<Level> dimension() { return OVERWORLD; }

    public RegistryAccess registryAccess() { return registryAccess; }

    public DamageSources damageSources() { return damageSources; }

    public boolean addFreshEntity(Entity entity) { return entities.add(entity); }

    public List<Entity> getAllEntities() { return new ArrayList<>(entities); }

    public <T extends Entity> List<T> getEntities(EntityType<T> type, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity e : entities) {
            if (e.getClass() == type.type && filter.test(type.type.cast(e))) found.add(type.type.cast(e));
        }
        return found;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, net.minecraft.world.phys.AABB box) {
        List<T> found = new ArrayList<>();
        for (Entity e : entities) {
            // Only the entity's position is tested against the box, where the game tests the
            // entity's bounding box.
            if (type.isInstance(e) && box.contains(e.getX(), e.getY(), e.getZ())) found.add(type.cast(e));
        }
        return found;
    }

    public List<? extends Player> players() {
        List<Player> found = new ArrayList<>();
        for (Entity e : entities) if (e instanceof Player p) found.add(p);
        return found;
    }
}
