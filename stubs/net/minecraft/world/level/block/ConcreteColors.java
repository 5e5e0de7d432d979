// Stand-in for the game: the sixteen concrete blocks, by colour.
package net.minecraft.world.level.block;

import java.util.List;

public class ConcreteColors {
    public static final List<String> COLORS = List.of("white", "orange", "magenta", "light_blue", "yellow", "lime",
            "pink", "gray", "light_gray", "cyan", "purple", "blue", "brown", "green", "red", "black");

    public Block red() { return Blocks.REGISTRY.getValue(net.minecraft.resources.Identifier.parse("red_concrete")); }
    public Block blue() { return Blocks.REGISTRY.getValue(net.minecraft.resources.Identifier.parse("blue_concrete")); }
}
