// Stand-in for Forge: a mob is about to spawn; the spawn can be cancelled.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.eventbus.api.bus.CancellableEventBus;

public class MobSpawnEvent {
    public static class FinalizeSpawn extends MobSpawnEvent {
        public static final CancellableEventBus<FinalizeSpawn> BUS = new CancellableEventBus<>();

        /**
         * Forge's event also carries the level, difficulty and spawn data; this one has only the
         * mob, reason and position.
         */
        private final Mob entity;
        private final EntitySpawnReason reason;
        private final double x, y, z;
        private boolean spawnCancelled;

        public FinalizeSpawn(Mob entity, EntitySpawnReason reason, double x, double y, double z) {
            this.entity = entity;
            this.reason = reason;
            this.x = x;
            this.y = y;
            this.z = z;
        }

        public Mob getEntity() { return entity; }
        public EntitySpawnReason getSpawnReason() { return reason; }
        public double getX() { return x; }
        public double getY() { return y; }
        public double getZ() { return z; }
        public void setSpawnCancelled(boolean cancelled) { spawnCancelled = cancelled; }
        public boolean isSpawnCancelled() { return spawnCancelled; }
    }
}
