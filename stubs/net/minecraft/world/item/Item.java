// Stand-in for the game: an item kind.
package net.minecraft.world.item;

public class Item {
    public final String name;

    public Item(String name) {
        this.name = name;
    }

    @Override
    public String toString() { return "minecraft:" + name; }
}
