// Stand-in for Forge: a block is about to be broken or placed (cancellable).
package net.minecraftforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.eventbus.api.bus.CancellableEventBus;

public class BlockEvent {
    private final BlockPos pos;
    private final BlockState state;

    public BlockEvent(BlockPos pos, BlockState state) {
        this.pos = pos;
        this.state = state;
    }

    public BlockPos getPos() { return pos; }
    public BlockState getState() { return state; }

    public static class BreakEvent extends BlockEvent {
        public static final CancellableEventBus<BreakEvent> BUS = new CancellableEventBus<>();

        /**
         * Forge exposes this through getPlayer(), typed Player, while the stub keeps a public
         * Entity field.
         */
        public final Entity player;

        public BreakEvent(BlockPos pos, BlockState state, Entity player) {
            super(pos, state);
            this.player = player;
        }
    }

    public static class EntityPlaceEvent extends BlockEvent {
        public static final CancellableEventBus<EntityPlaceEvent> BUS = new CancellableEventBus<>();

        public final Entity entity;

        public EntityPlaceEvent(BlockPos pos, BlockState placed, Entity entity) {
            super(pos, placed);
            this.entity = entity;
        }
    }
}
