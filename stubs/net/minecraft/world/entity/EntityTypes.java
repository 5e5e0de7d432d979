// Stand-in for the game: the entity kinds the mod names.
package net.minecraft.world.entity;

import net.minecraft.world.entity.monster.zombie.Zombie;

public class EntityTypes {
    public static final EntityType<Zombie> ZOMBIE = new EntityType<>("zombie", Zombie.class, Zombie::new);
}
