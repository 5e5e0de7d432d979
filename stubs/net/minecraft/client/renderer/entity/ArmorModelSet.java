// Stand-in for the game: one model for each armour slot.
package net.minecraft.client.renderer.entity;

public class ArmorModelSet<M> {
    public final M head;
    public final M chest;
    public final M legs;
    public final M feet;

    public ArmorModelSet(M head, M chest, M legs, M feet) {
        this.head = head;
        this.chest = chest;
        this.legs = legs;
        this.feet = feet;
    }
}
