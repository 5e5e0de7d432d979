// Stand-in for Forge: a mob is about to take a new target (cancellable).
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.bus.CancellableEventBus;

public class LivingChangeTargetEvent {
    public static final CancellableEventBus<LivingChangeTargetEvent> BUS = new CancellableEventBus<>();

    private final LivingEntity entity;
    /**
     * Fixed here, whereas Forge's event lets listeners replace the new target.
     */
    private final LivingEntity newTarget;

    public LivingChangeTargetEvent(LivingEntity entity, LivingEntity newTarget) {
        this.entity = entity;
        this.newTarget = newTarget;
    }

    public LivingEntity getEntity() { return entity; }
    public LivingEntity getNewTarget() { return newTarget; }
}
