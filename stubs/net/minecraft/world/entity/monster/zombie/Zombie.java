// Stand-in for the game: a zombie.
package net.minecraft.world.entity.monster.zombie;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Zombie extends Mob {
    private boolean baby;

    public Zombie(Level level) {
        super(level);
    }

    public boolean isBaby() { return baby; }
    /**
     * Only stores the flag; in the game this also changes the zombie's speed.
     */
    public void setBaby(boolean baby) { this.baby = baby; }
}
