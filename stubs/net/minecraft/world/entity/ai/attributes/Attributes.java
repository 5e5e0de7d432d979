// Stand-in for the game: the attributes the mod sets.
package net.minecraft.world.entity.ai.attributes;

public class Attributes {
    public static final Attribute MOVEMENT_SPEED = new Attribute("movement_speed", 0.23);
    public static final Attribute ATTACK_DAMAGE = new Attribute("attack_damage", 3.0);
}
