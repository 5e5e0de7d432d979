// Stand-in for Forge: a projectile hits something (cancellable).
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.eventbus.api.bus.CancellableEventBus;

public class ProjectileImpactEvent {
    public static final CancellableEventBus<ProjectileImpactEvent> BUS = new CancellableEventBus<>();

    private final Entity projectile;
    private final HitResult result;

    public ProjectileImpactEvent(Entity projectile, HitResult result) {
        this.projectile = projectile;
        this.result = result;
    }

    public Entity getProjectile() { return projectile; }
    public HitResult getRayTraceResult() { return result; }
}
