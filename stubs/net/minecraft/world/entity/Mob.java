// Stand-in for the game: a mob with a target and a navigation goal (no AI).
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;

public class Mob extends LivingEntity {
    private LivingEntity target;
    private final PathNavigation navigation = new PathNavigation();

    public Mob(Level level) {
        super(level);
    }

    public LivingEntity getTarget() { return target; }

    /** Posts the change-target event; a cancelled event keeps the target as it is. */
    public void setTarget(LivingEntity newTarget) {
        LivingChangeTargetEvent event = new LivingChangeTargetEvent(this, newTarget);
        if (LivingChangeTargetEvent.BUS.post(event)) return;
        target = event.getNewTarget();
        navigation.goal = target == null ? null : target.blockPosition();
    }

    public PathNavigation getNavigation() { return navigation; }
}
