// Stand-in for the game: an entity with health, equipment, effects and attributes.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public class LivingEntity extends Entity {
    private float health = getMaxHealth();
    protected boolean dead;
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    public final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();

    public LivingEntity(Level level) {
        super(level);
    }

    public float getMaxHealth() { return 20.0f; }
    public float getHealth() { return health; }
    public void setHealth(float health) { this.health = Math.max(0, Math.min(health, getMaxHealth())); }
    public boolean isDeadOrDying() { return health <= 0; }

    /** Posts the hurt event; a cancelled event leaves health as it was. */
    public boolean hurt(DamageSource source, float amount) {
        if (dead || isRemoved()) return false;
        LivingHurtEvent event = new LivingHurtEvent(this, source, amount);
        if (LivingHurtEvent.BUS.post(event)) return false;
        // No armour, resistance or hurt cooldown applies here, unlike the game.
        setHealth(health - event.getAmount());
        if (isDeadOrDying()) die(source);
        return true;
    }

    public void die(DamageSource source) {
        if (dead) return;
        if (LivingDeathEvent.BUS.post(new LivingDeathEvent(this, source))) return;
        dead = true;
        onDeath();
    }

    /** A dead mob is removed; a dead player waits for respawn. */
    protected void onDeath() { discard(); }

    @Override
    public void kill(ServerLevel level) {
        setHealth(0);
        die(damageSources().genericKill());
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }
    public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }

    /**
     * Always replaces any effect of the same kind and returns true, while the game merges with an
     * existing effect and can refuse one.
     */
    public boolean addEffect(MobEffectInstance effect) {
        effects.put(effect.effect, effect);
        return true;
    }

    public boolean removeAllEffects() {
        boolean any = !effects.isEmpty();
        effects.clear();
        return any;
    }

    public AttributeInstance getAttribute(Attribute attribute) {
        // Creates a missing attribute from its default value, where the game gives null for an
        // attribute the entity lacks.
        return attributes.computeIfAbsent(attribute, a -> new AttributeInstance(a.defaultValue()));
    }
}
