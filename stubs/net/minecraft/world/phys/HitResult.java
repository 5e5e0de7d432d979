// Stand-in for the game: what a projectile hit.
package net.minecraft.world.phys;

public abstract class HitResult {
}
