// Stand-in for Forge: a living entity is about to take damage (cancellable).
package net.minecraftforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.bus.CancellableEventBus;

public class LivingHurtEvent {
    public static final CancellableEventBus<LivingHurtEvent> BUS = new CancellableEventBus<>();

    private final LivingEntity entity;
    private final DamageSource source;
    /**
     * Fixed here, whereas Forge's event lets listeners change it with setAmount.
     */
    private final float amount;

    public LivingHurtEvent(LivingEntity entity, DamageSource source, float amount) {
        this.entity = entity;
        this.source = source;
        this.amount = amount;
    }

    public LivingEntity getEntity() { return entity; }
    public DamageSource getSource() { return source; }
    public float getAmount() { return amount; }
}
