// Stand-in for the game: the cause of damage.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    /**
     * A plain name; the game's damage source holds a damage type instead.
     */
    public final String type;
    private final Entity direct;
    private final Entity causing;

    public DamageSource(String type, Entity direct, Entity causing) {
        this.type = type;
        this.direct = direct;
        this.causing = causing;
    }

    public Entity getEntity() { return causing; }
    public Entity getDirectEntity() { return direct; }
}
