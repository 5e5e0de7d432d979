// Stand-in for the game: the effects the mod names.
package net.minecraft.world.effect;

public class MobEffects {
    public static final MobEffect BLINDNESS = new MobEffect("blindness");
    public static final MobEffect NAUSEA = new MobEffect("nausea");
    public static final MobEffect SLOWNESS = new MobEffect("slowness");
}
