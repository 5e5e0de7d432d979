// Stand-in for the game: an enchantment kind.
package net.minecraft.world.item.enchantment;

public record Enchantment(String name) {
    @Override
    public String toString() { return name; }
}
